package net.minecraft.client;

/**
 * Stand-in for Minecraft 1.21.1's Camera: the field that CameraAccessor targets; no mixin is applied.
 */
public class Camera {
    private boolean detached;
}
