package net.mcreator.templatecraft.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin accessor to set the detached field in the Camera class
 */
@Mixin(Camera.class)
public interface CameraAccessor {
    /**
     * Mixin takes the target field name, detached, from the setter name.
     */
    @Accessor
    void setDetached(boolean detached);
}
