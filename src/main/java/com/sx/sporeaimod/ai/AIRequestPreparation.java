/*
 * Appends a spore entity catalog to ACTION prompts, with the selector choosing entries from the
 * prompt text. The returned options record how many entries were attached.
 */
package com.sx.sporeaimod.ai;

// 请求前的确定性准备：需要实体 ID 的路由附上按请求挑选的孢子实体目录
public final class AIRequestPreparation {
    public static final int DEFAULT_CATALOG_LIMIT = 24;
    public static final String CATALOG_HEADER = "【可用孢子实体目录（只能使用以下 ID）】";

    public record Prepared(String prompt, AIRequestOptions options) {
    }

    public record CatalogResult(String text, int count) {
    }

    @FunctionalInterface
    public interface CatalogSelector {
        CatalogResult select(String query, int limit);
    }

    private AIRequestPreparation() {
    }

    public static boolean needsCatalog(AIRequestRoute route) {
        return route == AIRequestRoute.ACTION;
    }

    public static Prepared prepare(String prompt, AIRequestOptions options, CatalogSelector selector) {
        String base = prompt == null ? "" : prompt;
        // A prompt that already holds the header is returned as is, so preparing twice never
        // appends a second catalog. A null options value is passed through unchanged.
        if (options == null || selector == null || !needsCatalog(options.route())
                || base.contains(CATALOG_HEADER)) {
            return new Prepared(base, options);
        }
        int limit = options.catalogLimit() > 0 ? options.catalogLimit() : DEFAULT_CATALOG_LIMIT;
        CatalogResult catalog = selector.select(base, limit);
        // An empty or missing catalog still resets catalogCount to 0, so the options never report
        // entries that were not attached.
        if (catalog == null || catalog.text() == null || catalog.text().isBlank() || catalog.count() <= 0) {
            return new Prepared(base, options.withCatalogCount(0));
        }
        // Example: a limit of 24 and a selector reporting 30 entries gives catalogCount 24.
        int count = Math.min(limit, catalog.count());
        return new Prepared(base + "\n\n" + CATALOG_HEADER + "\n" + catalog.text().strip(),
                options.withCatalogCount(count));
    }
}
