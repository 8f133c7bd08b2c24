/*
 * Page arithmetic for the mind girl bag: counts clamp to 1..6 pages of 9 slots, and upgradeResult
 * picks the upgrade result key.
 */
package com.sx.sporeaimod.inventory;

// 心智娘背包按 9 格一页解锁；配置上限最多 6 页 (mind_girl_inventory_max_pages)
public final class MindGirlInventoryCapacity {
    public static final int PAGE_SIZE = 9;
    public static final int MAX_PAGES = 6;
    public static final int MAX_SLOTS = PAGE_SIZE * MAX_PAGES;

    private MindGirlInventoryCapacity() {
    }

    public static int clampPages(int pages) {
        return Math.max(1, Math.min(MAX_PAGES, pages));
    }

    public static int slotsForPages(int pages) {
        return clampPages(pages) * PAGE_SIZE;
    }

    public static int pagesForSlots(int slots) {
        // This rounds up, so 10 slots give (10 + 8) / 9 = 2 pages, and 0 slots give 1.
        return clampPages((slots + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public static int clampPage(int page, int unlockedPages) {
        // Page indexes are 0-based, so page 7 with 3 unlocked pages becomes 2.
        return Math.max(0, Math.min(clampPages(unlockedPages) - 1, page));
    }

    // 结果键对应 gui.spore_ai.mind_girl.bag.result.<key>；已解锁页数从不减少
    public static String upgradeResult(boolean carriesModule, int unlockedPages, int expectedPages, int configuredMaxPages) {
        // Checks run in order, so a missing module reports no_module even when the view is stale
        // or the bag is full.
        if (!carriesModule) return "no_module";
        if (unlockedPages != expectedPages) return "stale";
        if (unlockedPages >= Math.min(MAX_PAGES, configuredMaxPages)) return "maximum";
        return "success";
    }
}
