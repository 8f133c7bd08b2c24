package com.sx.sporeaimod;

import java.util.List;
import java.util.Locale;

// The one nutrient price of a Spore unit: unitBaseCosts, else defaultUnitBaseCost, times costUnitMultiplier.
public final class UnitNutrientCostService {

    private UnitNutrientCostService() {
    }

    public static int cost(String entityId) {
        return cost(entityId, HiveConfig.UNIT_BASE_COSTS.get(),
                HiveConfig.DEFAULT_UNIT_BASE_COST.get(), HiveConfig.COST_UNIT_MULTIPLIER.get());
    }

    static int cost(String entityId, List<? extends String> baseCosts, int defaultBaseCost, double multiplier) {
        String id = normalize(entityId);
        // An illegal id costs 0.
        if (id == null) return 0;
        int base = -1;
        if (baseCosts != null) {
            for (String entry : baseCosts) {
                int price = parsePrice(entry, id);
                if (price >= 0) base = price; // the last legal duplicate wins
            }
        }
        if (base < 0) {
            // Only ids in the spore namespace fall back to the default price; unlisted ids
            // elsewhere cost 0.
            if (!id.startsWith("spore:")) return 0;
            base = Math.max(0, defaultBaseCost);
        }
        // A negative multiplier counts as 0.
        double scaled = base * Math.max(0.0D, multiplier);
        // Clamped to int range, then rounded: base 10 × 1.25 = 12.5 becomes 13.
        return scaled >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round(scaled);
    }

    // Price of one "entityId=cost" entry when it names this id; -1 when it is malformed or names another unit.
    private static int parsePrice(String entry, String id) {
        if (entry == null) return -1;
        int split = entry.indexOf('=');
        if (split <= 0 || !id.equals(normalize(entry.substring(0, split)))) return -1;
        try {
            int price = Integer.parseInt(entry.substring(split + 1).trim());
            // Negative prices count as malformed.
            return price < 0 ? -1 : price;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // A legal "namespace:path" id in lower case, or null.
    static String normalize(String raw) {
        if (raw == null) return null;
        String id = raw.trim().toLowerCase(Locale.ROOT);
        int split = id.indexOf(':');
        // Needs exactly one ':' that is neither the first nor the last character.
        if (split <= 0 || split == id.length() - 1 || id.indexOf(':', split + 1) >= 0) return null;
        return id.chars().allMatch(c -> (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                || c == '_' || c == '-' || c == '.' || c == '/' || c == ':') ? id : null;
    }
}
