/*
 * Exercises the mod end to end. ModLoader.load builds the mod once, and each test then drives
 * players, smithing tables, chests and item entities by hand, reading back stacks, tags, drops and
 * tooltips. Every test makes its own Player and Level, so inventories and dropped entities start
 * fresh. The loaded mod, SUBSCRIBERS and the game bus are shared by all tests. The helpers keep a
 * fixed order: open the menu, fill its slots, tick once, take the result, then tick twice more
 * before slot 0 is read for the returned template.
 */
package net.mcreator.templatecraft;

import static net.minecraft.core.component.DataComponents.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import net.mcreator.templatecraft.handlers.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.*;

/**
 * The mod's jobs, played through the stand-in host once the stand-in loader has loaded the mod.
 */
class TemplateCraftTest {
    /**
     * One Item shared by all tests; stacks match by item identity plus equal components, so
     * templates merge only when their custom data is equal.
     */
    private static final Item TEMPLATE = new SmithingTemplateItem("Template");
    private static final Item STONE = new Item("Stone");

    /**
     * Runs once for the class, since each load constructs the mod again and appends every
     * subscriber class to SUBSCRIBERS once more.
     */
    @BeforeAll
    static void load() throws Exception {
        ModLoader.load();
    }

    @Test
    void loaderConstructsTheModAndRegistersItsHandlers() {
        assertInstanceOf(TemplateCraftMod.class, ModLoader.MODS.get("template_craft"));
        assertEquals(Set.of(TemplateDurabilityHandler.class, TemplateStackHandler.class, TemplateTooltipHandler.class),
                Set.copyOf(ModLoader.SUBSCRIBERS));
    }

    @Test
    void templateComesBackFourTimesKeepingItsDataThenWearsOut() {
        Player player = player(false, 0);
        ItemStack template = tagged("other", 7);
        // After craft n the stack reads use count n, the unrelated key still 7, a UUID, maximum
        // damage 5 and damage n; after craft 3 that is [3, 7, true, 5, 3].
        for (int uses = 1; uses <= 4; uses++) {
            template = craft(player, template);
            CompoundTag tag = template.get(CUSTOM_DATA).copyTag();
            assertEquals(List.of(uses, 7, true, 5, uses), List.of(tag.getInt("template_uses"), tag.getInt("other"),
                    tag.hasUUID("template_uuid"), template.get(MAX_DAMAGE), template.get(DAMAGE)));
        }
        assertTrue(craft(player, template).isEmpty());
    }

    @Test
    void fullInventoryDropsTheReturnedTemplate() {
        Player player = player(false, 36);
        // All 36 main slots hold stone, so the template can't go in and must lie as one drop with
        // use count 1; the stone that craft reads from slot 0 is ignored.
        craft(player, template(1));
        assertEquals(1, drops(player, 1).get(CUSTOM_DATA).copyTag().getInt("template_uses"));
    }

    @Test
    void nothingComesBackWithoutACraft() {
        Player client = player(true, 0);
        assertTrue(craft(client, template(1)).isEmpty());

        // The template is taken out by hand while a result shows, then with the base while none shows.
        Player player = player(false, 0);
        SmithingMenu table = table(player);
        for (int slot : new int[] {0, 1}) {
            table.getSlot(0).set(template(1));
            tick(player, 1);
            table.getSlot(0).set(ItemStack.EMPTY);
            table.getSlot(slot).set(ItemStack.EMPTY);
            tick(player, 2);
            // Clearing the addition slot leaves the second pass with no result showing.
            table.getSlot(2).set(ItemStack.EMPTY);
        }

        // Closing the menu drops the tracked template, so the next table, empty, returns nothing.
        table(player).getSlot(0).set(template(1));
        tick(player, 1);
        player.closeContainer();
        tick(player, 1);
        player.openMenu(new SmithingMenu());
        tick(player, 2);
        // Inventory.toString lists only non-empty slots, so "[]" means no template came back into
        // any slot.
        assertEquals("[]", player.getInventory().toString());
    }

    @Test
    void templatesInTheTableGetAUuidOnceAndStayApart() {
        Player player = player(false, 0);
        SmithingMenu table = table(player);
        ItemStack first = template(1);
        ItemStack second = template(1);
        ItemStack stone = new ItemStack(STONE, 1);
        table.getSlot(0).set(first);
        tick(player, 1);
        CustomData once = first.get(CUSTOM_DATA);
        assertTrue(once.copyTag().hasUUID("template_uuid"));
        for (ItemStack stack : List.of(second, stone, first)) {
            table.getSlot(0).set(stack);
            tick(player, 1);
        }
        // CustomData and CompoundTag compare by value, so this holds only if the UUID given on the
        // first tick was kept through the later ticks.
        assertEquals(once, first.get(CUSTOM_DATA));
        assertNull(stone.get(CUSTOM_DATA));
        // add merges only stacks with equal components; two stacks of one show the templates got
        // different UUIDs, where a shared one would give "[2 Template]".
        player.getInventory().add(first);
        player.getInventory().add(second);
        assertEquals("[1 Template, 1 Template]", player.getInventory().toString());
    }

    @Test
    void tooltipShowsUsesLeftAndWarnsAtTheLast() {
        assertEquals(List.of("Template", "§7剩余使用次数: §e5§7/§e5"), tooltip(template(1)));
        // Uses left is 5 minus template_uses, with no data counting as 0: 0 gives 5, 3 gives 2,
        // and 4 gives 1 plus the warning line.
        assertEquals(List.of("Template", "§7剩余使用次数: §e2§7/§e5"), tooltip(tagged("template_uses", 3)));
        assertEquals(List.of("Template", "§7剩余使用次数: §e1§7/§e5", "§c⚠ 即将损坏"), tooltip(tagged("template_uses", 4)));
        assertEquals(List.of("Stone"), tooltip(new ItemStack(STONE, 1)));
    }

    @Test
    void pickedUpTemplateStackComesApart() {
        Player player = player(false, 36);
        lying(player, template(3)).playerTouch(player);
        // The stack of three, touched with no room, must end as three single-template drops and no
        // other entity.
        drops(player, 3);

        // A single template and other items take the normal pickup, which finds no room here.
        Player other = player(false, 36);
        List<ItemEntity> lying = List.of(lying(other, template(1)), lying(other, new ItemStack(STONE, 3)));
        lying.forEach(entity -> entity.playerTouch(other));
        // Both entities still lie in the level and the stone keeps all 3, so neither was picked
        // up.
        assertEquals(lying, other.level().entities);
        assertEquals(3, lying.get(1).getItem().getCount());
    }

    @Test
    void inventoryStacksSplitOnEvenTicks() {
        Player player = player(false, 35);
        player.getInventory().setItem(0, template(8));
        tick(player, 1);
        assertEquals(8, player.getInventory().getItem(0).getCount());
        // Only the second, even tick splits: 8 becomes 1 kept in slot 0, 1 in slot 35 (the only
        // free main slot) and 6 dropped.
        tick(player, 1);
        for (int slot : new int[] {0, 35}) {
            assertEquals(1, player.getInventory().getItem(slot).getCount());
        }
        drops(player, 6);
    }

    @Test
    void openedContainerKeepsOneTemplateASlot() {
        Player player = player(false, 0);
        AbstractContainerMenu chest = new AbstractContainerMenu(2);
        chest.getSlot(1).set(template(3));
        player.openMenu(chest);
        // Of three, one stays in the chest slot and the other two reach the player as one stack of
        // two.
        assertEquals("1 Template", chest.getSlot(1).getItem().toString());
        assertEquals("[2 Template]", player.getInventory().toString());
    }

    @Test
    void mixinConfigNamesTheCameraAccessor() throws Exception {
        assertTrue(resource("META-INF/neoforge.mods.toml").contains("[[mixins]]\nconfig=\"template_craft.mixins.json\""));
        assertTrue(resource("template_craft.mixins.json").replaceAll("\\s", "")
                .matches(".*\"package\":\"net.mcreator.templatecraft.mixin\".*\"client\":\\[\"CameraAccessor\"].*"));
    }

    /**
     * A player whose first main slots hold full stacks of stone.
     */
    private static Player player(boolean clientSide, int fullSlots) {
        Player player = new Player(new Level(clientSide), 1, 64, 2);
        for (int i = 0; i < fullSlots; i++) {
            player.getInventory().setItem(i, new ItemStack(STONE, 64));
        }
        return player;
    }

    private static void tick(Player player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.tick();
        }
    }

    private static ItemStack template(int count) {
        return new ItemStack(TEMPLATE, count);
    }

    private static ItemStack tagged(String key, int value) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(key, value);
        ItemStack template = template(1);
        template.set(CUSTOM_DATA, CustomData.of(tag));
        return template;
    }

    private static SmithingMenu table(Player player) {
        SmithingMenu table = new SmithingMenu();
        table.getSlot(1).set(new ItemStack(STONE, 1));
        table.getSlot(2).set(new ItemStack(STONE, 1));
        player.openMenu(table);
        return table;
    }

    /**
     * Crafts once and takes out what came to the first inventory slot.
     */
    private static ItemStack craft(Player player, ItemStack template) {
        SmithingMenu table = table(player);
        table.getSlot(0).set(template);
        tick(player, 1);
        // A result shows only when all three slots are filled; taking it shrinks each input by
        // one.
        assertFalse(table.takeResult().isEmpty());
        tick(player, 2);
        // Emptying slot 0 after reading it keeps a later craft from reading this stack again.
        ItemStack back = player.getInventory().getItem(0);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        return back;
    }

    private static ItemEntity lying(Player player, ItemStack stack) {
        ItemEntity entity = new ItemEntity(player.level(), 0, 0, 0, stack);
        player.level().addFreshEntity(entity);
        return entity;
    }

    /**
     * Checks the level for just this many single templates dropped at the player with a 10-tick delay.
     */
    private static ItemStack drops(Player player, int count) {
        assertEquals(count, player.level().entities.size());
        for (Object entity : player.level().entities) {
            ItemEntity drop = (ItemEntity) entity;
            // 64.5 is half a block above the y of 64 that player() sets, and 10 is the pickup
            // delay every drop must carry.
            assertEquals(List.of("1 Template", 10, 64.5), List.of(drop.getItem().toString(), drop.getPickUpDelay(), drop.getY()));
        }
        return ((ItemEntity) player.level().entities.get(0)).getItem();
    }

    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(player(false, 0)).stream().map(line -> line.getString()).toList();
    }

    private static String resource(String name) throws Exception {
        return new String(TemplateCraftTest.class.getResourceAsStream("/" + name).readAllBytes(), "UTF-8");
    }
}
