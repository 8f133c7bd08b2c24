/*
 * Splits a candidate list into pages for the drive screen. For example, a total of 25 with 10 per
 * page and page 7 requested gives page 2 of 3, with start 20 and end 25.
 */
package com.sx.sporeaimod;

// 驱动器界面候选心智的分页：至少一页，页码夹在范围内，[start, end) 是本页条目
public record MindDrivePage(int index, int pages, int start, int end) {
    public static MindDrivePage of(int total, int requestedIndex, int perPage) {
        int size = Math.max(1, perPage), count = Math.max(0, total);
        // This is ceiling division. A total of 0 still gives one page, which is empty because
        // start and end are both 0.
        int pages = Math.max(1, (count + size - 1) / size);
        int index = Math.max(0, Math.min(pages - 1, requestedIndex));
        int start = index * size;
        return new MindDrivePage(index, pages, start, Math.min(count, start + size));
    }
}
