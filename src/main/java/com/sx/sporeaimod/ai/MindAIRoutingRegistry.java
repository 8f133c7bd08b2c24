/*
 * Keeps the current profile catalog and a map of per-mind selections. The two policy lambdas read
 * both of these each time they are called, so a later install or select affects policies that were
 * handed out earlier. The revision counter goes up on every catalog install, on every selection
 * change that actually happens, and on every bulk replace. Callers can compare revisions to detect
 * any change.
 */
package com.sx.sporeaimod.ai;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

// 实时路由状态：当前 Profile 目录 + 每个心智的选择。策略是活视图，重载后立即生效
public final class MindAIRoutingRegistry {
    private static final MindAIRoutingRegistry GLOBAL = new MindAIRoutingRegistry();

    /**
     * Holds only non-inheriting selections. A selection that inherits is removed from the map, so
     * a missing entry means "use global".
     */
    private final Map<UUID, MindAIRoutingSelection> selections = new ConcurrentHashMap<>();
    private final AtomicLong revision = new AtomicLong();
    private volatile MindAIRoutingProfileCatalog catalog = MindAIRoutingProfileCatalog.EMPTY;

    MindAIRoutingRegistry() {
    }

    public static MindAIRoutingRegistry global() {
        return GLOBAL;
    }

    public long revision() {
        return revision.get();
    }

    public MindAIRoutingSelection selection(UUID mindId) {
        return mindId == null ? null : selections.get(mindId);
    }

    /**
     * Resolves on every call. It returns null when the mind has no selection or when the selected
     * provider id is missing from the current catalog.
     */
    public MindAIProviderPolicy providerPolicy() {
        return mindId -> {
            MindAIRoutingSelection selection = selection(mindId);
            var profile = selection == null ? null : catalog.providerProfiles().get(selection.providerProfileId());
            return profile == null ? null : profile.target();
        };
    }

    public MindAIRequestProfilePolicy requestProfilePolicy() {
        return mindId -> {
            MindAIRoutingSelection selection = selection(mindId);
            return selection == null ? null : catalog.requestProfiles().get(selection.requestProfileId());
        };
    }

    public void install(MindAIRoutingProfileCatalog next) {
        // A null catalog is stored as EMPTY, so the policy lambdas never dereference null.
        catalog = next == null ? MindAIRoutingProfileCatalog.EMPTY : next;
        revision.incrementAndGet();
    }

    // 只有选择真的变化时才提升 revision
    public boolean select(UUID mindId, MindAIRoutingSelection selection) {
        if (mindId == null) return false;
        // A null selection counts as inheriting. Example: select(id, INHERIT) with nothing stored
        // calls remove, which returns null; null equals the expected null, so the call returns
        // false and the revision stays the same. Putting an equal record again also returns false.
        boolean inherit = selection == null || selection.inherits();
        MindAIRoutingSelection previous = inherit ? selections.remove(mindId) : selections.put(mindId, selection);
        if (Objects.equals(previous, inherit ? null : selection)) return false;
        revision.incrementAndGet();
        return true;
    }

    /**
     * clear() itself does not bump the revision, so the final increment always marks the replace,
     * even when the map is empty. Inheriting entries are dropped by select.
     */
    public void replaceSelections(Map<UUID, MindAIRoutingSelection> all) {
        selections.clear();
        all.forEach(this::select);
        revision.incrementAndGet();
    }
}
