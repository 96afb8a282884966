/*
 * Keeps smithing templates as single items wherever a player handles them, splitting any stack
 * larger than one. onItemPickupPre breaks up ground stacks before they enter the inventory.
 * onPlayerTick runs splitTemplateStacks over the player's inventory every other tick, and
 * onContainerOpen splits stacks in every slot of a newly opened menu. Extra singles go into the
 * inventory where possible; otherwise they are dropped at the player with a 10-tick pickup delay.
 */
package net.mcreator.templatecraft.handlers;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 模板堆叠处理器
 * 将堆叠的锻造模板拆分为单个物品，确保不会出现可交互的堆叠物品
 */
@EventBusSubscriber(modid = "template_craft")
public class TemplateStackHandler {

    /**
     * 物品被拾取前拦截 - 防止大堆叠直接进入背包格子
     */
    @SubscribeEvent
    public static void onItemPickupPre(ItemEntityPickupEvent.Pre event) {
        ItemEntity itemEntity = event.getItemEntity();
        ItemStack pickupStack = itemEntity.getItem();

        // 检查是否是模板物品
        if (!isSmithingTemplate(pickupStack)) {
            return;
        }

        // Single templates, and entities still in their pickup delay, take the normal pickup path.
        // The count-1 drops made below also pass through here unchanged.
        if (pickupStack.getCount() <= 1 || itemEntity.hasPickUpDelay()) {
            return; // 单个物品不需要处理
        }

        // 设置为不可拾取，阻止默认行为
        event.setCanPickup(TriState.FALSE);

        Player player = event.getPlayer();
        int totalCount = pickupStack.getCount();

        // 自己手动将堆叠拆分为单个物品
        for (int i = 0; i < totalCount; i++) {
            // Each single is copied from the full stack, so it keeps the same components,
            // including any stored use count. Inventory add can still merge a single into a
            // matching stack already held; the periodic split then breaks that stack up again.
            ItemStack single = pickupStack.copy();
            single.setCount(1);

            // 尝试添加到背包
            if (!player.getInventory().add(single)) {
                // 背包满了，掉落到地面
                ItemEntity dropEntity = new ItemEntity(player.level(),
                        player.getX(), player.getY() + 0.5, player.getZ(), single);
                dropEntity.setPickUpDelay(10);
                player.level().addFreshEntity(dropEntity);
            }
        }

        // 删除原始的物品实体
        itemEntity.discard();
    }

    /**
     * 玩家tick时检查背包 - 拆分背包中堆叠的模板
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        // 每2tick检查一次（减少性能开销）
        if (player.tickCount % 2 != 0) {
            // Example: tickCount 10 runs the split, and tickCount 11 skips it.
            return;
        }

        // 检查背包中是否有大堆叠模板需要拆分
        // 这是额外的保险，处理可能遗漏的情况
        splitTemplateStacks(player);
    }

    /**
     * 容器打开时也需要检查 - 玩家可能在容器中查看物品
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        Player player = event.getEntity();
        // 也检查容器中的物品，避免在容器中交互时出现大堆叠
        if (event.getContainer() instanceof AbstractContainerMenu menu) {
            // Walks every slot of the opened menu, which can include player inventory slots shown
            // by that menu as well as the container's own.
            for (int i = 0; i < menu.slots.size(); i++) {
                Slot slot = menu.getSlot(i);
                ItemStack stack = slot.getItem();
                if (isSmithingTemplate(stack) && stack.getCount() > 1) {
                    int count = stack.getCount();
                    // The copy is taken before the count is cut, so the extra singles carry the
                    // same components as the original stack.
                    ItemStack templateCopy = stack.copy();
                    stack.setCount(1);
                    // Setting the reduced stack back through the slot lets the slot register the
                    // change.
                    slot.set(stack);

                    // 将剩余数量逐个放入玩家背包
                    for (int j = 1; j < count; j++) {
                        // j starts at 1 because one item stays in the slot; a stack of 4 yields 3
                        // extra singles.
                        ItemStack single = templateCopy.copy();
                        single.setCount(1);

                        // 尝试放入玩家背包，或掉落在地面
                        if (!player.getInventory().add(single)) {
                            ItemEntity entity = new ItemEntity(player.level(),
                                    player.getX(), player.getY() + 0.5, player.getZ(), single);
                            entity.setPickUpDelay(10);
                            player.level().addFreshEntity(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * 核心拆分逻辑 - 将所有大堆叠的模板拆成单个
     */
    private static void splitTemplateStacks(Player player) {
        // 检查背包中的所有模板物品
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // getContainerSize covers more than the main slots, so a stack in any slot is found,
            // but extra singles are placed only into the main INVENTORY_SIZE slots below.
            ItemStack stack = player.getInventory().getItem(i);
            if (isSmithingTemplate(stack) && stack.getCount() > 1) {
                int count = stack.getCount();
                ItemStack templateCopy = stack.copy();
                // count holds how many are still owed, including the one left in place, so the
                // loops below stop at 1.
                stack.setCount(1);

                // 分配剩余数量到主背包的空格子
                for (int j = 0; j < Inventory.INVENTORY_SIZE && count > 1; j++) {
                    // Example: 3 templates in slot 5 with slots 7 and 9 empty puts one in each and
                    // leaves count at 1; with only slot 7 empty, one more is dropped. Filled slots
                    // are visited again by the outer loop but hold 1 item and are skipped.
                    if (j != i) { // 不能放到原来的位置
                        ItemStack slotStack = player.getInventory().getItem(j);
                        if (slotStack.isEmpty()) {
                            ItemStack newStack = templateCopy.copy();
                            newStack.setCount(1);
                            player.getInventory().setItem(j, newStack);
                            count--;
                        }
                    }
                }

                // 还有剩余就掉落在地面
                while (count > 1) {
                    // Each leftover is dropped as its own single entity, so a later pickup takes
                    // the normal single-item path in onItemPickupPre.
                    ItemStack dropStack = templateCopy.copy();
                    dropStack.setCount(1);
                    ItemEntity entity = new ItemEntity(player.level(),
                            player.getX(), player.getY() + 0.5, player.getZ(), dropStack);
                    entity.setPickUpDelay(10);
                    player.level().addFreshEntity(entity);
                    count--;
                }
            }
        }
    }


    /**
     * 判断是否是锻造模板物品
     */
    private static boolean isSmithingTemplate(ItemStack stack) {
        return stack.getItem() instanceof SmithingTemplateItem;
    }

}
