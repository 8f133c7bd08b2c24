// Stand-in for Minecraft 1.21.1 (DamageTypeTags): the vanilla tag data the mod reads, as a table.
package net.minecraft.tags;
import java.util.*;import net.minecraft.core.registries.*;import net.minecraft.resources.*;import net.minecraft.world.damagesource.*;
public final class DamageTypeTags {
 public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("bypasses_invulnerability"));
 private static final Map<TagKey<DamageType>, Set<String>> MEMBERS = Map.of(BYPASSES_INVULNERABILITY, Set.of("outOfWorld", "genericKill"));
 /**
  * Other tags match nothing, unlike game data.
  */
 public static boolean contains(TagKey<DamageType> tag, String msgId) { return MEMBERS.getOrDefault(tag, Set.of()).contains(msgId); }
}
