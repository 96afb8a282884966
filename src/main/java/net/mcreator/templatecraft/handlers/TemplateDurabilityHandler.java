/*
 * Gives smithing templates a limited number of uses on the server. On each player tick while a
 * smithing menu is open, handleSmithingTick records three things in a per-player SmithingState:
 * the template in the slot, whether the result slot was filled and the base material count. When
 * the template slot turns empty after a craft, handleTemplateConsumed gives back a copy whose
 * stored use count is one higher and whose damage bar shows that count. The count lives in the
 * stack's custom data and is read and written only through getTemplateUses and setTemplateUses. A
 * player's state is dropped when they close the menu or when a consumption check finishes.
 */
package net.mcreator.templatecraft.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 模板耐久处理器 - 处理锻造台中的模板使用次数
 * 使用 PlayerTickEvent.Post 监听锻造台，模板被消耗后返还一个使用次数加一的模板
 */
@EventBusSubscriber(modid = "template_craft")
public class TemplateDurabilityHandler {

    /**
     * Key in the stack's custom data holding how many crafts this template has done; if the key is
     * absent, the count is 0.
     */
    private static final String USES_TAG = "template_uses";
    private static final String UUID_TAG = "template_uuid";
    /**
     * Total crafts per template: copies come back after crafts 1 to 4, and the craft that would
     * make the count 5 returns nothing.
     */
    private static final int MAX_USES = 5;

    // 记录每个玩家锻造台中模板的状态
    private static final Map<UUID, SmithingState> playerState = new HashMap<>();

    /**
     * One entry per player UUID in playerState, present only while that player has a smithing menu
     * open and a template has been seen in it.
     */
    private static class SmithingState {
        /**
         * Copy of the last non-empty template seen, so the item can be rebuilt after the slot has
         * already been emptied.
         */
        ItemStack templateBackup;
        boolean hadResultLastTick;
        int baseCountLastTick; // 上一tick基础材料的数量，合成会消耗一个
        int templateEmptyTicks; // 模板连续空的tick数
        boolean processing; // 是否正在处理模板消耗，防止重复处理

        SmithingState(ItemStack template, boolean hadResult) {
            this.templateBackup = template.copy();
            this.hadResultLastTick = hadResult;
            this.templateEmptyTicks = 0;
            this.processing = false;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        // 检查玩家是否打开了锻造台
        if (player.containerMenu instanceof SmithingMenu menu) {
            handleSmithingTick(player, menu);
        } else {
            // 玩家关闭了锻造台，清理状态
            playerState.remove(player.getUUID());
        }
    }

    private static void handleSmithingTick(Player player, SmithingMenu menu) {
        UUID playerId = player.getUUID();

        // 锻造台槽位：0=模板, 1=基础材料, 2=附加材料, 3=结果
        ItemStack currentTemplate = menu.getSlot(0).getItem();
        ItemStack currentResult = menu.getSlot(3).getItem();
        int currentBaseCount = menu.getSlot(1).getItem().getCount();

        SmithingState state = playerState.get(playerId);

        // 首次记录模板状态
        if (state == null) {
            // The first tick only records a baseline, because nothing can be compared yet; an
            // empty or non-template slot stores no state, so tracking starts only once a template
            // is placed.
            if (!currentTemplate.isEmpty() && isSmithingTemplate(currentTemplate)) {
                ensureTemplateHasUuid(currentTemplate);
                state = new SmithingState(currentTemplate, !currentResult.isEmpty());
                playerState.put(playerId, state);
                state.baseCountLastTick = currentBaseCount;
            }
            return;
        }

        // 如果正在处理中，跳过
        if (state.processing) {
            return;
        }

        // 检查模板是否被消耗（从有到空，且有结果可以合成）
        if (currentTemplate.isEmpty() && !state.templateBackup.isEmpty()) {
            // The first empty tick only counts; the decision is made on the second consecutive
            // empty tick.
            state.templateEmptyTicks++;

            // 等待2个tick确保状态稳定，避免重复处理
            if (state.templateEmptyTicks < 2) {
                return;
            }

            // 只有当上一tick有合成结果，且基础材料也少了时，才说明模板是在合成过程中被消耗的
            boolean wasCrafting = state.hadResultLastTick && currentBaseCount < state.baseCountLastTick;

            // hadResultLastTick and baseCountLastTick are not refreshed while the slot is empty, so
            // they still hold the state from the last tick the template was present.
            if (wasCrafting) {
                // Example: on the last tick the template was present, there was a result and 3
                // base items; after the craft the template is gone and 2 remain, so 2 < 3 marks a
                // craft. Pulling the template out by hand leaves the base count unchanged, so
                // nothing is returned.
                state.processing = true;
                handleTemplateConsumed(player, state);
            }

            // State is dropped whether or not a craft was detected, so the next template placed
            // starts a fresh baseline.
            playerState.remove(playerId);
            return;
        }

        // 模板还在，更新状态
        if (!currentTemplate.isEmpty()) {
            state.templateEmptyTicks = 0;
            ensureTemplateHasUuid(currentTemplate);
            // Refreshed every tick so the backup holds the stack as it now is, including the id
            // just written.
            state.templateBackup = currentTemplate.copy();
        }

        // 更新合成状态（如果结果槽有物品，说明可以合成）
        state.hadResultLastTick = !currentResult.isEmpty();
        state.baseCountLastTick = currentBaseCount;
    }

    private static void handleTemplateConsumed(Player player, SmithingState state) {
        // Example: a backup with uses 4 gives newUses 5, which reaches MAX_USES, so the fifth
        // craft consumes the template for good; backups with uses 0 to 3 come back as 1 to 4.
        int currentUses = getTemplateUses(state.templateBackup);
        int newUses = currentUses + 1;

        if (newUses >= MAX_USES) {
            return;
        }

        // 给返还的模板添加 MAX_DAMAGE 和 DAMAGE 组件，让模板显示耐久条
        ItemStack returned = state.templateBackup.copy();
        setTemplateUses(returned, newUses);

        // 重要：添加耐久组件，模板就可以像工具一样显示耐久条
        returned.set(DataComponents.MAX_DAMAGE, MAX_USES);
        returned.set(DataComponents.DAMAGE, newUses);
        // 有耐久的物品不能堆叠
        returned.set(DataComponents.MAX_STACK_SIZE, 1);

        ensureTemplateHasUuid(returned);

        // When the inventory has no room, the template is dropped at the player's position with a
        // 10-tick pickup delay rather than lost.
        if (!player.getInventory().add(returned)) {
            ItemEntity entity = new ItemEntity(player.level(),
                    player.getX(), player.getY() + 0.5, player.getZ(), returned);
            entity.setPickUpDelay(10);
            player.level().addFreshEntity(entity);
        }
    }

    /**
     * 确保模板有唯一标识
     */
    public static void ensureTemplateHasUuid(ItemStack stack) {
        if (!isSmithingTemplate(stack)) return;

        // copyTag gives a separate tag, so the changed tag must be set back on the stack; the
        // write happens only when no id exists, so an existing id is kept and copies made from the
        // stack carry the same one.
        var customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag()));
        CompoundTag tag = customData.copyTag();

        if (!tag.hasUUID(UUID_TAG)) {
            tag.putUUID(UUID_TAG, UUID.randomUUID());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    private static boolean isSmithingTemplate(ItemStack stack) {
        return stack.getItem() instanceof SmithingTemplateItem;
    }

    private static int getTemplateUses(ItemStack stack) {
        // Missing custom data and a missing key both count as 0 uses, the value for a template
        // never returned by the durability logic.
        var customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            if (tag.contains(USES_TAG)) {
                return tag.getInt(USES_TAG);
            }
        }
        return 0;
    }

    private static void setTemplateUses(ItemStack stack, int uses) {
        var customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag()));
        CompoundTag tag = customData.copyTag();
        // Other custom data entries, such as the id, survive because the existing tag is copied
        // and only this key is overwritten.
        tag.putInt(USES_TAG, uses);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
