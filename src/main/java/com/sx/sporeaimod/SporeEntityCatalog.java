/*
 * Keeps an index of Spore entity ids, display names and squashed aliases, published through one
 * volatile field so each reader sees either the old or the new Index. scan() rebuilds it from the
 * entity registry; before that only the built-in names are known and unregistered ids are not
 * filtered out. fuzzyMatchId turns user or config text into a "spore:" id, and both displayName
 * and selectAiCatalog go through it. selectAiCatalog builds the prompt lines from the
 * allowed-summon and base-cost config lists, putting ids the query mentions first.
 */
package com.sx.sporeaimod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class SporeEntityCatalog {

    /**
     * text holds the newline-joined catalog lines; count is how many ids it lists, which can be
     * fewer than the limit.
     */
    public record AiCatalogSelection(String text, int count) {
    }

    /**
     * names maps id to display name ("" when none); aliases maps a squashed lower-case alias to
     * its id; scanned tells whether the registry has been read.
     */
    private record Index(Map<String, String> names, Map<String, String> aliases, boolean scanned) {
    }

    // Spore's own Chinese names (zh_cn) of the units this mod names; "" where Spore has none.
    private static final Map<String, String> BUILT_IN_NAMES = Map.ofEntries(
            Map.entry("spore:proto", "雏型蜂巢思维"), Map.entry("spore:scamper", "窜扰者"),
            Map.entry("spore:inf_human", "菌染人类"), Map.entry("spore:vigil", "哨戒体"),
            Map.entry("spore:clicker", ""), Map.entry("spore:leaper", "激跃者"),
            Map.entry("spore:spitter", "喷吐者"), Map.entry("spore:mound", "菌囊"),
            Map.entry("spore:knight", "菌骑士"), Map.entry("spore:charger", ""),
            Map.entry("spore:vanguard", ""), Map.entry("spore:braiomil", "舔舐者"),
            Map.entry("spore:braurei", "酿毒体"), Map.entry("spore:delusioner", "妄念体"),
            Map.entry("spore:bloater", "深潜者"), Map.entry("spore:wendigo", "林中鹿菌"),
            Map.entry("spore:stalker", "追迹者"), Map.entry("spore:brute", "蛮兽"),
            Map.entry("spore:berserker", ""), Map.entry("spore:ogre", "食人魔"),
            Map.entry("spore:inquisitor", "审判者"), Map.entry("spore:reconstructor", "灾厄重构体"),
            Map.entry("spore:sieger", "强袭魔"), Map.entry("spore:gazenbreacher", "凝袭魔"),
            Map.entry("spore:hindenburg", "菌械空堡"), Map.entry("spore:howitzer", "菌械重炮"),
            Map.entry("spore:hohlfresser", ""), Map.entry("spore:grakensenker", ""),
            Map.entry("spore:stahlmorder", ""), Map.entry("spore:leviathan", ""),
            Map.entry("spore:verfalldrache", ""), Map.entry("spore:umagi", ""),
            Map.entry("spore:kraken", ""));

    /**
     * Starts with only built-in names and scanned=false, so selectAiCatalog keeps unregistered ids
     * until scan() replaces the index.
     */
    private static volatile Index index = build(Map.of(), false);

    private SporeEntityCatalog() {
    }

    /**
     * Reads every registered entity in the spore namespace. A description equal to its own
     * translation key means no translation was loaded, and that is stored as "". The new index
     * replaces the old one in a single field write.
     */
    public static void scan() {
        Map<String, String> found = new TreeMap<>();
        for (ResourceLocation key : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (!"spore".equals(key.getNamespace())) continue;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(key);
            String name = type.getDescription().getString();
            found.put(key.toString(), name.equals(type.getDescriptionId()) ? "" : name);
        }
        index = build(found, true);
    }

    // Maps an id, an id without "spore:", a name or an alias to "spore:<path>"; unknown text comes back trimmed and lower-cased.
    public static String fuzzyMatchId(String raw) {
        String text = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return "";
        Map<String, String> aliases = index.aliases();
        // Example: " Spore:Inf_Human" becomes "spore:inf_human", then "infhuman", which is the
        // alias built from the path inf_human.
        String key = squash(text.startsWith("spore:") ? text.substring(6) : text);
        String exact = aliases.get(key);
        if (exact != null) return exact;
        // Fallback: the longest alias contained in the key wins. bestLength starts at 1, so
        // one-character aliases are never used, and on equal length the first alias in sorted
        // order stays. For example, "bigsieger" contains "sieger" and maps to spore:sieger.
        String best = null;
        int bestLength = 1;
        for (Map.Entry<String, String> alias : aliases.entrySet()) {
            if (alias.getKey().length() > bestLength && key.contains(alias.getKey())) {
                best = alias.getValue();
                bestLength = alias.getKey().length();
            }
        }
        return best != null ? best : text;
    }

    public static Component displayName(String id) {
        String clean = fuzzyMatchId(id);
        // An unmatched bare word gets the spore: prefix ("foo" becomes "spore:foo"); text that
        // already has a namespace is kept as it is.
        if (!clean.contains(":")) clean = "spore:" + clean;
        String name = index.names().getOrDefault(clean, "");
        String fallback = name.isEmpty() ? clean : name;
        ResourceLocation key = registered(clean);
        // Registered ids use the entity's translation key, falling back to the stored name or the
        // id when no translation exists; unregistered ids are shown literally.
        return key == null ? Component.literal(fallback)
                : Component.translatableWithFallback(BuiltInRegistries.ENTITY_TYPE.get(key).getDescriptionId(), fallback);
    }

    private static ResourceLocation registered(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        // tryParse yields null for text that is not a valid resource location, so such ids count
        // as unregistered instead of throwing.
        return key != null && BuiltInRegistries.ENTITY_TYPE.containsKey(key) ? key : null;
    }

    // The units and calamities the AI may name, those mentioned in the prompt first, at most `limit` lines.
    public static AiCatalogSelection selectAiCatalog(String query, int limit) {
        if (limit <= 0) return new AiCatalogSelection("", 0);
        // Takes one snapshot of the index so that a concurrent scan cannot mix two indexes within
        // one call.
        Index current = index;
        Set<String> summons = new LinkedHashSet<>();
        for (String id : HiveConfig.ALLOWED_SUMMONS.get()) summons.add(fuzzyMatchId(id));
        // Candidates are the allowed summons followed by the ids of "id=cost" entries. The
        // LinkedHashSet drops duplicates and keeps this order, which is the output order among ids
        // that are equally mentioned or unmentioned.
        Set<String> candidates = new LinkedHashSet<>(summons);
        for (String entry : HiveConfig.UNIT_BASE_COSTS.get()) {
            int split = entry.indexOf('=');
            // split > 0 skips entries that have no '=' or an empty id.
            if (split > 0) candidates.add(fuzzyMatchId(entry.substring(0, split)));
        }
        // Once scanned, only registered entities are offered.
        candidates.removeIf(id -> !id.startsWith("spore:")
                || (current.scanned() && registered(id) == null));
        // The query is lower-cased and squashed like the aliases, so "inf human" in a prompt
        // matches inf_human.
        String prompt = squash(query == null ? "" : query.toLowerCase(Locale.ROOT));
        List<String> ordered = new ArrayList<>();
        for (String id : candidates) if (mentioned(prompt, id, current)) ordered.add(id);
        for (String id : candidates) if (!ordered.contains(id)) ordered.add(id);
        StringBuilder text = new StringBuilder();
        int count = Math.min(limit, ordered.size());
        for (String id : ordered.subList(0, count)) {
            String name = current.names().getOrDefault(id, "");
            text.append("- ").append(id);
            if (!name.isEmpty()) text.append("（").append(name).append("）");
            // An id present in both config lists is labelled as a summon unit; the nutrient cost
            // comes from UnitNutrientCostService for every line.
            text.append(summons.contains(id) ? " 召唤单位" : " 灾厄")
                    .append("，养分 ").append(UnitNutrientCostService.cost(id)).append('\n');
        }
        // strip drops the trailing newline.
        return new AiCatalogSelection(text.toString().strip(), count);
    }

    private static boolean mentioned(String prompt, String id, Index current) {
        String path = squash(id.substring(id.indexOf(':') + 1));
        String name = squash(current.names().getOrDefault(id, "").toLowerCase(Locale.ROOT));
        // Only paths of three or more characters and names of two or more characters count, so
        // very short ids or names do not match by accident.
        return (path.length() > 2 && prompt.contains(path)) || (name.length() > 1 && prompt.contains(name));
    }

    private static Index build(Map<String, String> scanned, boolean complete) {
        Map<String, String> names = new TreeMap<>();
        BUILT_IN_NAMES.forEach(names::put);
        // A built-in name wins unless it is empty, in which case the scanned name fills it in.
        scanned.forEach((id, name) -> names.merge(id, name, (builtIn, found) -> builtIn.isEmpty() ? found : builtIn));
        Map<String, String> aliases = new TreeMap<>();
        // Scanned names go in first, so when an alias key repeats, the later puts from names
        // (name, then path) overwrite it.
        scanned.forEach((id, name) -> addAlias(aliases, name, id));
        names.forEach((id, name) -> {
            addAlias(aliases, name, id);
            addAlias(aliases, id.substring(id.indexOf(':') + 1), id);
        });
        return new Index(Collections.unmodifiableMap(names), Collections.unmodifiableMap(aliases), complete);
    }

    private static void addAlias(Map<String, String> aliases, String alias, String id) {
        String key = squash(alias.toLowerCase(Locale.ROOT));
        if (!key.isEmpty()) aliases.put(key, id);
    }

    private static String squash(String text) {
        // Removes whitespace, underscores and hyphens, so "inf_human", "inf-human" and "inf human"
        // all become "infhuman".
        return text.replaceAll("[\\s_\\-]", "");
    }
}
