/*
 * Drives the plug-in end to end through the console host, typing the lines a person would type and
 * checking printed text, world items, Steve's open screen and item tags. Before each test a fresh
 * host loads the plug-in and joins Steve and Alex, with standard output sent into a buffer. run
 * clears that buffer first, so each call returns only what its own lines printed. The slot and
 * name helpers read whatever chest Steve has open, so they need a prior "drops get". Several
 * checks follow a "tick", since the host runs tasks scheduled through BukkitRunnable only as its
 * clock advances.
 */
package gleb.antidespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.craftbukkit.ConsoleHost;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AntiDespawnTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final NbtWrapper nbt = new NbtWrapper();
    private ConsoleHost host;
    private Player steve;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true));
        // Each test gets its own host, which also replaces the static Bukkit.server, so no items,
        // players or tasks carry over between tests.
        host = new ConsoleHost();
        run("join Steve", "join Alex");
        steve = host.players.get("Steve");
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            host.run(line);
        }
        return out.toString();
    }

    /**
     * Reads Steve's open chest by slot; with no screen open, getOpenInventory is null and this
     * throws.
     */
    private ItemStack slot(int slot) {
        return steve.getOpenInventory().getTopInventory().getItem(slot);
    }

    private String name(int slot) {
        // The stub's meta strips the reset code, so names compare as plain text.
        return slot(slot).getItemMeta().getDisplayName();
    }

    @Test
    void loadsFromPluginYmlAndTakesTheCommand() {
        assertEquals("Invalid usage. Please use:\n/drops [clear/get] <player>\n/drops [clear/get]\n", run("console drops"));
    }

    @Test
    void deathDropsStayUntilPickedUp() {
        run("die Steve DIAMOND STONE");
        var drops = host.items();
        // This dirt is added straight to the world, so it never went through a death; drops was
        // listed before it, so the equality below holds only if the despawn removed the dirt and
        // kept both death drops.
        host.world.getEntities().add(new Item(new ItemStack(Material.DIRT)));
        run("despawn");
        assertEquals(drops, host.items());
        // Index 1 is the STONE, tagged with the name of the player who died.
        assertEquals("Steve", nbt.getNbtTag("AntiDespawn", drops.get(1).getItemStack()));
        run("pickup Steve", "die Alex DIRT");
        // Kept before the hopper removes it, so its stack can still be read afterwards.
        Item hopped = host.items().get(0);
        run("hopper");
        assertFalse(nbt.hasNbtKey("AntiDespawn", steve.getInventory().getItem(1)));
        assertFalse(nbt.hasNbtKey("AntiDespawn", hopped.getItemStack()));
    }

    @Test
    void getOpensTheDropsScreen() {
        // World items are then DIAMOND and STONE for Steve and DIRT for Alex, so the screen holds
        // two stacks and slot 2 stays empty.
        run("die Steve DIAMOND STONE", "die Alex DIRT", "Steve drops get");
        assertEquals("Your drops", steve.getOpenInventory().getTitle());
        assertEquals(host.items().get(1).getUniqueId().toString(), nbt.getNbtTag("UUID", slot(1)));
        assertNull(slot(2));
        assertEquals("Delete drops", name(49));
        assertEquals(" ", name(50));
        // With Alex gone, Steve opens Alex's drops by name and takes the DIRT.
        run("quit Alex", "Steve drops get Alex", "click Steve 0", "tick 1");
        assertEquals(Material.DIRT, steve.getInventory().getItem(0).getType());
    }

    @Test
    void clearRemovesThatPlayersDropsOnly() {
        assertEquals("Drops was successfuly cleared\n", run("die Steve DIAMOND", "die Alex DIRT", "console drops clear Steve"));
        assertEquals(Material.DIRT, host.items().get(0).getItemStack().getType());
        run("Alex drops clear");
        assertEquals(0, host.items().size());
    }

    @Test
    void tabOffersTheWordsThatContainWhatWasTyped() {
        // "tab Steve drops " sends one empty argument and gets both words, the console is offered
        // only clear, and "get l" offers Alex, whose name contains l while Steve's does not.
        assertEquals("[clear, get]\n[clear]\n[get]\n[Alex]\n", run("tab Steve drops ", "tab console drops ", "tab Steve drops g", "tab Steve drops get l"));
    }

    @Test
    void messages() {
        assertEquals("Expecting 1 more argument\nPlayer not found\n[Steve] Drops not found\nCan't display items in console\n",
                run("console drops get", "console drops get Bob", "Steve drops get", "die Steve DIAMOND", "console drops get Steve"));
    }

    @Test
    void pagesTurn() {
        // Fifty drops: page 2 shows STONE in slot 4, the drop at index 49, so a page holds 45
        // drops (49 - 45 = 4).
        run("die Steve" + " DIAMOND".repeat(45) + " STONE".repeat(5), "Steve drops get", "click Steve 50", "tick 1");
        assertEquals("Your drops | Page 2", steve.getOpenInventory().getTitle());
        assertEquals(Material.STONE, slot(4).getType());
        assertEquals("Previous page", name(48));
        run("click Steve 48", "tick 1");
        assertEquals("Your drops | Page 1", steve.getOpenInventory().getTitle());
        assertEquals("Next page", name(50));
    }

    @Test
    void leftClickTakesADrop() {
        // The host moves the DIAMOND into Steve's slot 0 because the click went through; the stack
        // arrives without its UUID tag and one world item is left.
        assertEquals("not cancelled\n", run("die Steve DIAMOND STONE", "Steve drops get", "click Steve 0"));
        assertFalse(nbt.hasNbtKey("UUID", steve.getInventory().getItem(0)));
        assertEquals(1, host.items().size());
        run("tick 1");
        assertEquals(Material.STONE, slot(0).getType());
        run("click Steve 0", "tick 1");
        assertNull(slot(0));
        // Alex picks up the new DIRT first, so Steve's click on its slot is cancelled.
        assertEquals("cancelled\n", run("die Steve DIRT", "Steve drops get", "pickup Alex", "click Steve 0"));
    }

    @Test
    void deleteAsksThenRemovesTheHoldersDrops() {
        run("die Steve DIAMOND", "die Alex DIRT", "Steve drops get", "click Steve 49");
        assertEquals("Click again to confirm", name(49));
        // Waiting 100 ticks without a second click puts the label back.
        run("tick 100");
        assertEquals("Delete drops", name(49));
        run("click Steve 49", "click Steve 49");
        assertNull(steve.getOpenInventory());
        assertEquals(1, host.items().size());
    }

    @Test
    void dragOverTheChestIsCancelled() {
        // A drag touching slot 53 is cancelled; one over slot 60 alone goes through.
        assertEquals("cancelled\nnot cancelled\n", run("die Steve DIAMOND", "Steve drops get", "drag Steve 60 53", "drag Steve 60"));
    }

    @Test
    void otherClicksOnTheChestAreCancelled() {
        run("die Steve DIAMOND", "Steve drops get");
        // With all 36 of Steve's slots full the host can move nothing, so the single item left
        // afterwards shows that none of the three clicks took the drop.
        for (int i = 0; i < 36; i++) {
            steve.getInventory().setItem(i, new ItemStack(Material.DIRT));
        }
        assertEquals("cancelled\n".repeat(3), run("click Steve 0 right", "click Steve 0 shift", "click Steve 45"));
        assertEquals(1, host.items().size());
    }
}
