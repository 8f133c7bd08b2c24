/*
 * Client-side cache of the latest provider-profile list and the latest mutation reply, filled by
 * the client handlers in MindAIProviderProfilePayloads on the client thread. Every stored packet
 * and every logout bumps generation, so a screen can compare it with a value it saved earlier to
 * notice new data. All reads and writes go through static synchronized methods, which share one
 * class lock.
 */
package com.sx.sporeaimod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

// 客户端缓存：独立 AI 配置列表与最近一次修改结果；每收到一个包 generation 加一
@EventBusSubscriber(modid = "spore_ai", value = Dist.CLIENT)
public final class MindAIProviderProfileClientState {
    private static MindAIProviderProfilePayloads.SyncProviderProfilesPayload snapshot;
    private static MindAIProviderProfilePayloads.ProviderProfileMutationResultPayload result;
    private static long generation;

    private MindAIProviderProfileClientState() {
    }

    public static synchronized MindAIProviderProfilePayloads.SyncProviderProfilesPayload snapshot() { return snapshot; }
    public static synchronized MindAIProviderProfilePayloads.ProviderProfileMutationResultPayload result() { return result; }
    public static synchronized long generation() { return generation; }
    /**
     * Clearing does not bump generation, so a reader that polls generation does not see this as
     * new data.
     */
    public static synchronized void clearResult() { result = null; }

    static synchronized void apply(MindAIProviderProfilePayloads.SyncProviderProfilesPayload payload) {
        snapshot = payload;
        generation++;
    }

    static synchronized void apply(MindAIProviderProfilePayloads.ProviderProfileMutationResultPayload payload) {
        result = payload;
        generation++;
    }

    @SubscribeEvent
    public static synchronized void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Both payloads are dropped so nothing from this connection is shown after the next join,
        // and the bump tells open readers the cache changed.
        snapshot = null;
        result = null;
        generation++;
    }
}
