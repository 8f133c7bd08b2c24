// Stand-in for Minecraft 1.21.1 (SoundEvents): plain in-memory version for the spore_ai host.
package net.minecraft.sounds;
import net.minecraft.core.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;
public class SoundEvents {
 /**
  * Only these few sounds are registered; any other vanilla sound is absent here.
  */
 public static final SoundEvent ENDER_DRAGON_GROWL = r("entity.ender_dragon.growl"), END_PORTAL_SPAWN = r("block.end_portal.spawn"), GENERIC_EAT = r("entity.generic.eat"), GLASS_BREAK = r("block.glass.break"),
  LIGHTNING_BOLT_THUNDER = r("entity.lightning_bolt.thunder"), SCULK_CATALYST_BLOOM = r("block.sculk_catalyst.bloom"), WARDEN_HEARTBEAT = r("entity.warden.heartbeat"), WITHER_BREAK_BLOCK = r("entity.wither.break_block"),
  WITHER_DEATH = r("entity.wither.death"), WITHER_SPAWN = r("entity.wither.spawn"), PLAYER_LEVELUP = r("entity.player.levelup"), TOTEM_USE = r("item.totem.use");
 public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = h("item.armor.equip_generic"), GENERIC_EXPLODE = h("entity.generic.explode");
 private static SoundEvent r(String name) { return h(name).value(); }
 private static Holder.Reference<SoundEvent> h(String name) { ResourceLocation id = ResourceLocation.withDefaultNamespace(name); return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id)); }
}
