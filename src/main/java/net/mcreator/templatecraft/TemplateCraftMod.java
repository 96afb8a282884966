package net.mcreator.templatecraft;

import net.neoforged.fml.common.Mod;

/**
 * 模组入口 - the loader constructs this class; the handlers register through @EventBusSubscriber
 */
@Mod("template_craft")
public class TemplateCraftMod {
}
