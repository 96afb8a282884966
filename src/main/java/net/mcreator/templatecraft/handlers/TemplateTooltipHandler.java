/*
 * Adds a line under each smithing template's name showing how many crafts remain out of MAX_USES,
 * computed from the use count stored in the stack's custom data, and a red warning when one or
 * none remain.
 */
package net.mcreator.templatecraft.handlers;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * 模板提示信息处理器
 * 在模板悬浮时显示剩余使用次数
 */
@EventBusSubscriber(modid = "template_craft")
public class TemplateTooltipHandler {

    /**
     * This key and limit must match the values in the durability handler, or the shown count will
     * not follow the stored one.
     */
    private static final String USES_TAG = "template_uses";
    private static final int MAX_USES = 5;

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // 只处理锻造模板
        if (!isSmithingTemplate(stack)) {
            return;
        }

        int uses = getTemplateUses(stack);
        // Example: a stack with no stored count shows 5/5, and one stored at 4 shows 1/5 with the
        // warning; the § codes colour the label gray and the numbers yellow.
        int remaining = MAX_USES - uses;

        // 添加使用次数信息
        event.getToolTip().add(1, Component.literal("§7剩余使用次数: §e" + remaining + "§7/§e" + MAX_USES));

        // 如果使用次数很少，显示警告
        if (remaining <= 1) {
            // Inserted at index 2 so the warning sits directly below the remaining-uses line.
            event.getToolTip().add(2, Component.literal("§c⚠ 即将损坏"));
        }
    }

    private static boolean isSmithingTemplate(ItemStack stack) {
        return stack.getItem() instanceof SmithingTemplateItem;
    }

    private static int getTemplateUses(ItemStack stack) {
        var customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            if (tag.contains(USES_TAG)) {
                return tag.getInt(USES_TAG);
            }
        }
        return 0;
    }
}
