/*
 * Keeps items dropped on a player's death from despawning and lets players list or remove them
 * with the drops command. onDeath stamps each drop with an AntiDespawn entry holding the player
 * name, and onDespawn cancels despawning for stamped items. The two pickup handlers strip the
 * entry, so items that have been picked up become ordinary again. getStackDrops scans every loaded
 * world for stamped item entities and returns copies carrying each entity's UUID. The command and
 * the paged 54-slot GUI use that UUID to find and remove the real entities. The GUI is recognised
 * by " drops" in its title, and its control items by an AD_GUI entry.
 */
package gleb.antidespawn;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiDespawn extends JavaPlugin implements TabExecutor, Listener {

    /**
     * Every item stamp and lookup in this class goes through this one instance.
     */
    private final NbtWrapper nbtWrapper = new NbtWrapper();
    /**
     * GUI controls are built once and each carries an AD_GUI entry, so onInvClick can tell them
     * from real drops; the click handler then tells them apart by material and display name.
     */
    private final ItemStack border = nbtWrapper.setNbtTag("AD_GUI", "border", rename(new ItemStack(Material.GRAY_STAINED_GLASS_PANE), " "));
    private final ItemStack next = nbtWrapper.setNbtTag("AD_GUI", "next", rename(new ItemStack(Material.PAPER), ChatColor.RESET + "Next page"));
    private final ItemStack prev = nbtWrapper.setNbtTag("AD_GUI", "prev", rename(new ItemStack(Material.PAPER), ChatColor.RESET + "Previous page"));
    private final ItemStack del = nbtWrapper.setNbtTag("AD_GUI", "prev", rename(new ItemStack(Material.FLINT_AND_STEEL), ChatColor.RESET + "Delete drops"));

    @Override
    public void onEnable() {
        // This class is both the listener and the plugin that owns it; the drops command must be
        // declared in the plugin descriptor, or getCommand returns null.
        Bukkit.getPluginManager().registerEvents(this, this);
        getCommand("drops").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // One argument targets the sender, and only a player can be targeted this way; two
        // arguments look the name up among known players. With any other count p stays null, which
        // skips all further work.
        OfflinePlayer p = null;
        if(args.length==1){
            if(sender instanceof Player){
                p = (Player) sender;
            }else{
                sender.sendMessage("Expecting 1 more argument");
            }
        }else if(args.length==2){
            if(getOfflinePlayer(args[1])!=null){
                p = getOfflinePlayer(args[1]);
            }else{
                sender.sendMessage("Player not found");
            }
        }else{
            sendInvalid(sender);
        }
        if(p!=null) {
            // Each returned stack is a copy tagged with its entity UUID, so removal goes back to
            // the world entity rather than the copy.
            ArrayList<ItemStack> drops = getStackDrops(p.getName());
            if(!drops.isEmpty()) {
                if(args[0].equalsIgnoreCase("clear")) {
                    for (ItemStack item : drops) {
                        Bukkit.getEntity(UUID.fromString(nbtWrapper.getNbtTag("UUID", item))).remove();
                    }
                    // Console senders fail the cast; the exception is swallowed, so the
                    // confirmation message is still sent.
                    try {
                        ((Player) sender).playSound(((Player) sender), Sound.ITEM_FLINTANDSTEEL_USE, 1.0f, 1.0f);
                        ((Player) sender).playSound(((Player) sender), Sound.BLOCK_FIRE_AMBIENT, 1.0f, 1.0f);
                    }catch (ClassCastException ignored){}
                    sender.sendMessage("Drops was successfuly cleared");
                }else if(args[0].equalsIgnoreCase("get")) {
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        // The title reads "Your drops" or "<player>'s drops", with " | Page 1"
                        // appended only when there are more than 45 drops; onInvClick parses the
                        // owner and the page back out of this exact format.
                        String name = "Your";
                        String title = " drops";
                        if (!p.getName().equals(sender.getName())) {
                            name = p.getName() + "'s";
                        }
                        if (drops.size() > 45) {
                            title += " | Page 1";
                        }
                        // The holder is set only for an online target, because getPlayer gives
                        // null for an offline one; onInvClick then recovers the owner from the
                        // title.
                        Inventory inv = Bukkit.createInventory(p.getPlayer(), 54, name + title);
                        // Fills slots 0 to 44 from the start of the list, and the break after slot
                        // 44 stops the loop; with 60 drops, slots 0..44 get drops 0..44 and the
                        // other 15 wait for page 2.
                        int i = 0;
                        for (ItemStack drop : drops) {
                            inv.setItem(i, drop);
                            if (i >= 44) { // because slot numerated from 0 in code
                                break;
                            }
                            i++;
                        }
                        // Row 45 to 53 is the control bar, all border, then delete at 49 and next
                        // at 50 when a second page exists; slot 48 (previous) stays border on page
                        // 1.
                        for (i = 45; i < 54; i++) {
                            inv.setItem(i, border);
                        }
                        if (drops.size() > 45) {
                            inv.setItem(50, next);
                        }
                        inv.setItem(49, del);
                        player.openInventory(inv);
                    } else {
                        sender.sendMessage("Can't display items in console");
                    }
                }
            }else{
                sender.sendMessage("Drops not found");
            }
        }
        return true;
    }



    @EventHandler
    public void onInvClick(InventoryClickEvent event){
        // Only clicks in the top inventory of a drops GUI are handled; clicks in the player's own
        // inventory pass through.
        if(event.getView().getTitle().contains(" drops") && event.getClickedInventory() == event.getView().getTopInventory()){
            Player p = (Player) event.getWhoClicked();
            ItemStack clicked = event.getCurrentItem();
            String clickedName = null;
            if(clicked!=null){
                clickedName = clicked.getItemMeta().getDisplayName();
            }
            InventoryView view = event.getView();
            Inventory top = view.getTopInventory();
            // An online owner is the holder set in onCommand; otherwise the owner name is the
            // title text before "'s drops".
            OfflinePlayer holder = top.getHolder() != null ? (Player) top.getHolder() : getOfflinePlayer(view.getTitle().split("'s drops")[0]);
            if (clicked != null) {
                String name = "Your";
                if (!view.getTitle().contains("Your ")) {
                    name = holder.getName() + "'s";
                }
                // Page defaults to 1 when the title has no page suffix. With name "Your", the
                // title "Your drops | Page 3" reduces to "3", while "Your drops" is not a number,
                // so the parse fails and page stays 1.
                int page = 1;
                try {
                    page = Integer.parseInt(view.getTitle().replace(name + " drops | Page ", ""));
                } catch (NumberFormatException ignored) {
                }
                int newPage = page;
                // Every click on a control item is cancelled, so a control never leaves the GUI.
                if (nbtWrapper.hasNbtKey("AD_GUI", clicked)) {
                    event.setCancelled(true);
                    // Next and previous share the PAPER material, so only the display name picks
                    // the direction.
                    if (clicked.getType() == next.getType() || clicked.getType() == prev.getType()) {
                        if (clickedName.equals("Previous page")) {
                            newPage = page - 1;
                        } else if (clickedName.equals("Next page")) {
                            newPage = page + 1;
                        } else {
                            newPage = page;
                        }
                        p.playSound(p, Sound.ENTITY_VILLAGER_WORK_LIBRARIAN, 1.0f, 1.0f);
                        // Only the title changes here; the task scheduled at the end of this
                        // handler redraws the slots for newPage.
                        view.setTitle(view.getTitle().replace("Page " + page, "Page " + newPage));
                    } else if (clicked.getType() == del.getType()) {
                        // Deletion takes two clicks: the first renames the button to the confirm
                        // text for 100 ticks (5 seconds at 20 ticks per second), and only a click
                        // while that name shows removes the owner's drops.
                        if (clickedName.equals("Click again to confirm")) {
                            for (ItemStack stack : getStackDrops(holder.getName())) {
                                Entity item = Bukkit.getEntity(UUID.fromString(nbtWrapper.getNbtTag("UUID", stack)));
                                item.remove();
                            }
                            p.closeInventory();
                            p.playSound(p, Sound.BLOCK_FIRE_AMBIENT, 1.0f, 1.0f);
                            p.sendMessage("Drops successfuly deleted");
                            // Returns before the redraw task is scheduled, since the inventory is
                            // now closed.
                            return;
                        } else {
                            p.playSound(p, Sound.ITEM_FLINTANDSTEEL_USE, 1.0f, 1.0f);
                            rename(clicked, ChatColor.RESET + "Click again to confirm");
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    rename(clicked, ChatColor.RESET + "Delete drops");
                                }
                            }.runTaskLater(this, 100);
                        }
                    } else {
                        // A tagged item of any other material, such as the border, stays cancelled
                        // and triggers no redraw.
                        return;
                    }
                } else if (event.getCursor().getType() == Material.AIR) {
                    // Stacks without the UUID entry did not come from getStackDrops and cannot be
                    // taken.
                    String uuid = nbtWrapper.getNbtTag("UUID", clicked);
                    if (uuid == null) {
                        event.setCancelled(true);
                        return;
                    }
                    Item item = (Item) Bukkit.getEntity(UUID.fromString(uuid));
                    // The entity may have been picked up or removed since the GUI was drawn; only
                    // a left click takes an item.
                    if (item == null || !event.isLeftClick()) {
                        event.setCancelled(true);
                        return;
                    }
                    // A shift-click moves the stack into the player's storage, so it is refused
                    // when every storage slot is full.
                    if (event.isShiftClick() && !hasEmptySlot(view.getBottomInventory())) {
                        event.setCancelled(true);
                        return;
                    }
                    // The player gets a copy with the UUID entry stripped while the world entity
                    // is removed, so the item moves rather than duplicates.
                    event.setCurrentItem(nbtWrapper.removeNbtTag("UUID", clicked));
                    item.remove();
                    int finalNewPage = newPage;
                    // One tick later the top 45 slots are redrawn from a fresh world scan, so the
                    // remaining drops close the gap.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            ArrayList<ItemStack> drops = getStackDrops(holder.getName());
                            // Page 2 starts at drop 45, because offset = 45 * (2 - 1).
                            int offset = 45 * (finalNewPage - 1);
                            for (int i = 0; i < 45; i++) {
                                if (i + offset >= drops.size()) {
                                    top.setItem(i, null);
                                } else {
                                    top.setItem(i, drops.get(i + offset));
                                }
                            }
                            for (int i = 45; i < 54; i++) {
                                top.setItem(i, border);
                            }
                            top.setItem(49, del);
                        }
                    }.runTaskLater(this, 1);
                } else {
                    event.setCancelled(true);
                }
                int finalPage = page;
                int finalNewPage = newPage;
                // Runs after every handled click on a drop or a page button, rebuilding the page
                // and the previous/next buttons from the current drops.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        ArrayList<ItemStack> drops = getStackDrops(holder.getName());
                        int offset = 45 * (finalNewPage - 1);
                        top.setItem(50, next);
                        // An empty first slot on a later page means that page has run out of
                        // drops, so the view steps back one page in both its offset and its title,
                        // and the next button is hidden.
                        if (top.getItem(0) == null && finalNewPage > 1) {
                            offset = 45 * (finalNewPage - 2);
                            view.setTitle(view.getTitle().replace("Page " + finalPage, "Page " + (finalNewPage - 1)));
                            top.setItem(50, border);
                        }
                        for (int i = 0; i < 45; i++) {
                            if (i + offset >= drops.size()) {
                                top.setItem(i, null);
                            } else {
                                top.setItem(i, drops.get(i + offset));
                            }
                        }
                        if (finalNewPage != 1) {
                            top.setItem(48, prev);
                            // Next becomes border when this page ends exactly at the last drop or
                            // leaves slot 44 empty; with 90 drops on page 2, offset is 45 and 45 +
                            // 45 = 90.
                            if (drops.size() == offset + 45 || top.getItem(44) == null) {
                                top.setItem(50, border);
                            }
                        } else {
                            top.setItem(48, border);
                        }
                        // With 45 or fewer drops only one page remains, so the page suffix is
                        // removed whichever number the title holds, and both arrows become border.
                        if (drops.size() <= 45) {
                            view.setTitle(view.getTitle().replace(" | Page " + finalPage, ""));
                            view.setTitle(view.getTitle().replace(" | Page " + finalNewPage, ""));
                            top.setItem(48, border);
                            top.setItem(50, border);
                        }
                    }
                }.runTaskLater(this, 1);
            } else {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInvDrag(InventoryDragEvent event){
        // Raw slots 0 to 53 are the top inventory, so any drag touching the GUI is cancelled;
        // drags only within the player's own inventory are allowed.
        if(event.getView().getTitle().contains(" drops")) {
            for (int i : event.getRawSlots()) {
                if (i >= 0 && i <= 53) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player p = event.getEntity();
        if(!event.getDrops().isEmpty()) {
            int i = 0;
            // The index i lets each drop be replaced in place by the stamped copy, since assigning
            // to the loop variable alone would not change the list.
            for (ItemStack item : event.getDrops()) {
                item = nbtWrapper.setNbtTag("AntiDespawn", p.getName(), item);
                event.getDrops().set(i, item);
                i++;
            }
        }
    }

    @EventHandler
    public void onDespawn(ItemDespawnEvent event){
        ItemStack item = event.getEntity().getItemStack();
        // Only stamped items are kept; all other items despawn normally.
        if(nbtWrapper.hasNbtKey("AntiDespawn", item)){
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityPickUpItem(EntityPickupItemEvent event){
        ItemStack nbtItem = event.getItem().getItemStack();
        // Picking an item up strips the stamp, so the item is ordinary afterwards and
        // getStackDrops no longer lists it.
        if(nbtWrapper.hasNbtKey("AntiDespawn", nbtItem)){
            ItemStack item = nbtWrapper.removeNbtTag("AntiDespawn", nbtItem);
            event.getItem().setItemStack(item);
        }
    }

    @EventHandler
    public void onInvPickUpItem(InventoryPickupItemEvent event){
        ItemStack nbtItem = event.getItem().getItemStack();
        // Hoppers and other inventories that pick up an item strip the stamp in the same way.
        if(nbtWrapper.hasNbtKey("AntiDespawn", nbtItem)){
            ItemStack item = nbtWrapper.removeNbtTag("AntiDespawn", nbtItem);
            event.getItem().setItemStack(item);
        }
    }

    public boolean hasEmptySlot(Inventory inv){
        // Checks storage slots only, without armour or off-hand slots; onInvClick uses it to
        // refuse a shift-click that no slot could receive.
        for(ItemStack stack : inv.getStorageContents()){
            if(stack==null){
                return true;
            }
        }
        return false;
    }

    /**
     * Changes the given stack in place and returns that same object, so the field initialisers can
     * chain it into setNbtTag.
     */
    public ItemStack rename(ItemStack item, String to) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(to);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Walks every entity in every loaded world, so its cost grows with the entity count. A match
     * is an item entity whose AntiDespawn entry equals the name exactly, case included. The list
     * order follows world and entity iteration, and that order decides what each GUI page shows.
     */
    public ArrayList<ItemStack> getStackDrops(String name){
        ArrayList<ItemStack> drops = new ArrayList<>();
        for(World w:Bukkit.getWorlds()){
            for(Entity e : w.getEntities()){
                if(e instanceof Item){
                    Item item = (Item) e;
                    if(nbtWrapper.hasNbtKey("AntiDespawn", item.getItemStack()) && nbtWrapper.getNbtTag("AntiDespawn", item.getItemStack()).equals(name)){
                        ItemStack stack = nbtWrapper.setNbtTag("UUID", item.getUniqueId().toString(), item.getItemStack());
                        stack = nbtWrapper.removeNbtTag("AntiDespawn", stack);
                        drops.add(stack);
                    }
                }
            }
        }
        return drops;
    }

    public OfflinePlayer getOfflinePlayer(String name){
        // Linear, case-sensitive search over every player the server knows; returns null when none
        // matches.
        for(OfflinePlayer p : Bukkit.getOfflinePlayers()){
            if(p.getName().equals(name)){
                return p;
            }
        }
        return null;
    }

    public void sendInvalid(CommandSender sender){
        sender.sendMessage("Invalid usage. Please use:");
        sender.sendMessage("/drops [clear/get] <player>");
        sender.sendMessage("/drops [clear/get]");
    }

    @Override
    public ArrayList<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        ArrayList<String> candidates = new ArrayList<>();
        ArrayList<String> completions = new ArrayList<>();
        if(args.length==1){
            candidates.add("clear");
            if(sender instanceof Player){
                candidates.add("get");
            }
            for (String s : candidates){
                if(s.contains(args[0])){
                    completions.add(s);
                }
            }
        }else if(args.length==2){
            for (OfflinePlayer p : Bukkit.getOfflinePlayers()){
                candidates.add(p.getName());
            }
            for (String s : candidates){
                if(s.contains(args[1])){
                    completions.add(s);
                }
            }
        }
        return completions;
    }
}
