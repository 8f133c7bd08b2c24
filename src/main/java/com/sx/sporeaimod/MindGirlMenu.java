/*
 * Container menu for a humanoid mind body. It has equipment slots that read and write the entity
 * directly, every bag slot laid out as stacked pages, and the player's inventory. On the server,
 * the unlocked and maximum page counts are recomputed from the bag and the config before each
 * broadcast. They reach the client through three data slots together with the current page, and
 * the client copy only mirrors them. Each bag slot decides for itself whether it is usable by
 * comparing its page with those data slots, so changing pages never rebuilds the slot list.
 * Shift-click depends on the fixed index layout: equipment, then bag, then player.
 */
package com.sx.sporeaimod;

import com.sx.sporeaimod.inventory.MindGirlExpandableInventory;
import com.sx.sporeaimod.inventory.MindGirlInventoryCapacity;

import java.util.UUID;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

// 心智娘界面：左列 4 格护甲，右列主手/副手，中间一页 9 格背包（6 页的槽位叠在同一位置，只有当前已解锁页可用），下方玩家背包
public class MindGirlMenu extends AbstractContainerMenu {
    private static final EquipmentSlot[] EQUIPMENT = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
        EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND
    };
    /**
     * Number of bag slots shown per page.
     */
    private static final int PAGE = MindGirlInventoryCapacity.PAGE_SIZE;
    /**
     * Bag slots start right after the six equipment slots, so indices 0-3 are armour and 4-5 are
     * the hands.
     */
    private static final int BAG_START = EQUIPMENT.length;
    /**
     * The player inventory starts after every bag slot, locked or not; shift-click splits its
     * ranges at this index.
     */
    private static final int PLAYER_START = BAG_START + MindGirlInventoryCapacity.MAX_SLOTS;

    private final HumanoidMindEntity entity;
    private final MindGirlExpandableInventory bag;
    /**
     * True only when the bag is the entity's own inventory, which is the server path. The client
     * constructor builds a new bag, so this stays false there and refreshLimits never runs on the
     * client.
     */
    private final boolean serverSide;
    /**
     * Current page, unlocked page count and configured maximum, all synced to the client as
     * standalone data slots.
     */
    private final DataSlot page = DataSlot.standalone();
    private final DataSlot unlocked = DataSlot.standalone();
    private final DataSlot maximum = DataSlot.standalone();

    // 客户端：按 openMenu 写入的实体 id 和 UUID 找回身体，找不到时 getEntity() 为 null
    public MindGirlMenu(int id, Inventory playerInventory, int entityId, UUID bodyUuid) {
        // The client bag's supplier reports MAX_SLOTS so every slot index exists; page limits on
        // the client come only from the synced data slots.
        this(id, playerInventory, findBody(playerInventory.player, entityId, bodyUuid),
            new MindGirlExpandableInventory(() -> MindGirlInventoryCapacity.MAX_SLOTS));
    }

    public MindGirlMenu(int id, Inventory playerInventory, HumanoidMindEntity entity, MindGirlExpandableInventory bag) {
        super(Sporeai.MIND_GIRL_MENU.get(), id);
        this.entity = entity;
        this.bag = bag;
        this.serverSide = entity != null && bag == entity.getMindInventory();

        // Without a resolved body, a plain six-slot container keeps the slot indices the same as
        // on the server.
        Container equipment = entity == null ? new SimpleContainer(EQUIPMENT.length) : new EquipmentContainer(entity);
        for (int i = 0; i < EQUIPMENT.length; i++) {
            // Copied into a local so each anonymous slot captures its own equipment type.
            EquipmentSlot equipmentSlot = EQUIPMENT[i];
            // Armour goes down the left column at x 8 on rows 0-3. The hands sit at x 152 on rows
            // 2 and 3, at y 54 and 72.
            addSlot(new Slot(equipment, i, i < 4 ? 8 : 152, 18 + (i < 4 ? i : i - 2) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Hand slots accept any item. Armour slots accept only an ArmorItem whose type
                    // maps to that slot, so a helmet fits HEAD alone.
                    return equipmentSlot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR
                        || stack.getItem() instanceof ArmorItem armor && armor.getType().getSlot() == equipmentSlot;
                }
            });
        }
        for (int i = 0; i < MindGirlInventoryCapacity.MAX_SLOTS; i++) {
            // Uses integer division: with a page size of 9, slot 20 is on page 2, column 2 (x 44).
            // Every page shares y 110, so the pages overlap on screen.
            int bagPage = i / PAGE;
            addSlot(new Slot(bag, i, 8 + (i % PAGE) * 18, 110) {
                // A slot works only on the shown page and only when that page is below the
                // unlocked count. Hidden or locked slots also refuse placement and pickup.
                @Override public boolean isActive() { return bagPage == page.get() && bagPage < unlocked.get(); }
                @Override public boolean mayPlace(ItemStack stack) { return isActive(); }
                @Override public boolean mayPickup(Player player) { return isActive(); }
            });
        }
        // Main inventory rows use player indices 9-35 at y 140, 158 and 176; the hotbar uses
        // indices 0-8 at y 196.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 196));
        }

        // Limits are filled before the data slots are registered, so the first sync already
        // carries them.
        if (serverSide) refreshLimits();
        addDataSlot(page);
        addDataSlot(unlocked);
        addDataSlot(maximum);
    }

    /**
     * Both the network id and the UUID must match, so an id that now belongs to another entity
     * gives null.
     */
    private static HumanoidMindEntity findBody(Player player, int entityId, UUID bodyUuid) {
        return player.level().getEntity(entityId) instanceof HumanoidMindEntity body
            && body.getUUID().equals(bodyUuid) ? body : null;
    }

    // 服务端：解锁页数来自 HiveWorldData（经背包的容量判定），上限来自配置
    private void refreshLimits() {
        // Unlocked pages come from the bag's unlocked slot count. The maximum is the smaller of
        // MAX_PAGES and the config value. The current page is clamped again against the new
        // unlocked count.
        unlocked.set(MindGirlInventoryCapacity.pagesForSlots(bag.unlockedSlots()));
        maximum.set(Math.min(MindGirlInventoryCapacity.MAX_PAGES, HiveConfig.MIND_GIRL_INVENTORY_MAX_PAGES.get()));
        page.set(MindGirlInventoryCapacity.clampPage(page.get(), unlocked.get()));
    }

    public HumanoidMindEntity getEntity() {
        return entity;
    }

    public int currentPage() {
        return page.get();
    }

    public int unlockedPages() {
        // Reported as at least 1 so the screen always has a page to show, even before sync or with
        // nothing unlocked.
        return Math.max(1, unlocked.get());
    }

    public int configuredMaximumPages() {
        return Math.max(1, maximum.get());
    }

    public void setPage(int destination) {
        // Clamps against the floored count, then broadcasts so the server refreshes its limits and
        // sends the new page.
        page.set(MindGirlInventoryCapacity.clampPage(destination, unlockedPages()));
        broadcastChanges();
    }

    @Override
    public void broadcastChanges() {
        // Refreshing first means pages unlocked while the menu is open reach the client on the
        // next sync.
        if (serverSide) refreshLimits();
        super.broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes once the body is missing or dead, or the player is 8 blocks or more away (a
        // squared distance of 64).
        return entity != null && entity.isAlive() && entity.distanceToSqr(player) < 64.0D;
    }

    // Shift 点击：她的格子 -> 玩家背包；玩家背包 -> 空护甲槽，否则当前背包页
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Hidden or locked bag slots refuse pickup, so shift-clicking them does nothing.
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // First index of the page in view. For example, with a page size of 9 on page 1, the range
        // is BAG_START+9 up to BAG_START+18.
        int pageStart = BAG_START + page.get() * PAGE;
        // Items from equipment or the bag go to the player area, filled from the end, so the
        // hotbar comes first. Player items try armour slots 0-3 first, then the current page only
        // if it is unlocked; otherwise nothing moves.
        if (index < PLAYER_START) {
            if (!moveItemStackTo(stack, PLAYER_START, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 4, false)
            && (page.get() >= unlocked.get() || !moveItemStackTo(stack, pageStart, pageStart + PAGE, false))) {
            return ItemStack.EMPTY;
        }
        // An emptied source is cleared through setByPlayer; a partly moved stack only marks the
        // slot changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // If nothing moved, returning EMPTY ends the repeated quick-move instead of looping.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

    // 直接读写她身上的装备（setItemSlot 会触发换装台词与护甲效果）
    private record EquipmentContainer(HumanoidMindEntity entity) implements Container {
        @Override public int getContainerSize() { return EQUIPMENT.length; }
        @Override public ItemStack getItem(int slot) { return entity.getItemBySlot(EQUIPMENT[slot]); }
        @Override public void setItem(int slot, ItemStack stack) { entity.setItemSlot(EQUIPMENT[slot], stack); }
        /**
         * Splits the worn stack in place without going through setItem.
         */
        @Override public ItemStack removeItem(int slot, int amount) { return getItem(slot).split(amount); }
        /**
         * Does nothing, because every write already goes straight to the entity.
         */
        @Override public void setChanged() { }
        @Override public boolean stillValid(Player player) { return entity.isAlive(); }

        @Override
        public boolean isEmpty() {
            for (int i = 0; i < EQUIPMENT.length; i++) if (!getItem(i).isEmpty()) return false;
            return true;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            // Returns the worn stack, then empties the slot through the entity.
            ItemStack stack = getItem(slot);
            setItem(slot, ItemStack.EMPTY);
            return stack;
        }

        @Override
        public void clearContent() {
            for (int i = 0; i < EQUIPMENT.length; i++) setItem(i, ItemStack.EMPTY);
        }
    }
}
