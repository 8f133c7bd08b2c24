/*
 * Sends a server-to-client packet carrying only an entity's network id; each receiving client
 * looks that id up in its own level and replays entity event 4 on it. register must run with the
 * mod's payload registrar before any Attack is sent.
 */
package com.sx.sporeaimod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// spore:sieger 的动画（服务端 -> 客户端）：坐骑技能出手时，在看得见它的客户端上播放攻击动画（实体事件 4）
public final class SiegerAnimationPayloads {
    /**
     * Passed to handleEntityEvent on the client; the entity's own class decides what event 4
     * plays.
     */
    static final byte ATTACK_EVENT = 4;

    private SiegerAnimationPayloads() {
    }

    public record Attack(int entityId) implements CustomPacketPayload {
        public static final Type<Attack> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("spore_ai", "sieger_attack"));
        public static final StreamCodec<FriendlyByteBuf, Attack> STREAM_CODEC = CustomPacketPayload.codec(
                (p, buf) -> buf.writeVarInt(p.entityId), buf -> new Attack(buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(PayloadRegistrar registrar) {
        // enqueueWork moves the entity lookup onto the client main thread instead of the network
        // thread.
        registrar.playToClient(Attack.TYPE, Attack.STREAM_CODEC, (payload, context) -> context.enqueueWork(() -> {
            var entity = context.player().level().getEntity(payload.entityId());
            // An id the client does not know, such as an entity outside its tracking range, is
            // ignored.
            if (entity != null) entity.handleEntityEvent(ATTACK_EVENT);
        }));
    }
}
