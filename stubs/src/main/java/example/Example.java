/*
 * Loads the mod, then each round puts the returned template into smithing slot 0, crafts once and
 * ticks, ending when inventory slot 0 comes back empty; a pickup of 3 and a chest holding 4
 * follow.
 */
package example;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

/**
 * The README's example: the stand-in host loads the mod, then plays as a player would.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        ModLoader.load();
        System.out.println("loaded " + ModLoader.MODS.keySet() + " with listeners " + ModLoader.SUBSCRIBERS);

        Player player = new Player(new Level(false), 0, 64, 0);
        Item template = new SmithingTemplateItem("Smithing Template");
        SmithingMenu table = new SmithingMenu();
        player.openMenu(table);
        table.getSlot(1).set(new ItemStack(new Item("Diamond Sword"), 9));
        table.getSlot(2).set(new ItemStack(new Item("Netherite Ingot"), 9));
        ItemStack back = new ItemStack(template, 1);
        for (int craft = 1; !back.isEmpty(); craft++) {
            table.getSlot(0).set(back);
            player.tick();
            table.takeResult();
            player.tick();
            player.tick();
            back = player.getInventory().getItem(0);
            player.getInventory().setItem(0, ItemStack.EMPTY);
            System.out.println("craft " + craft + ": " + (back.isEmpty() ? "no template back" : "template back with "
                    + back.get(DataComponents.CUSTOM_DATA).copyTag() + ", tooltip "
                    + back.getTooltipLines(player).stream().map(Component::getString).toList()));
        }
        player.closeContainer();

        new ItemEntity(player.level(), 0, 64, 0, new ItemStack(template, 3)).playerTouch(player);
        player.tick();
        System.out.println("picked up 3 templates, a tick later: " + player.getInventory());

        AbstractContainerMenu chest = new AbstractContainerMenu(1);
        chest.getSlot(0).set(new ItemStack(template, 4));
        player.openMenu(chest);
        player.tick();
        player.tick();
        System.out.println("opened a chest holding 4, it keeps " + chest.getSlot(0).getItem() + "; two ticks later: "
                + player.getInventory());
    }
}
