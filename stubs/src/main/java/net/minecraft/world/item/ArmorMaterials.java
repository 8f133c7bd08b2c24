// Stand-in for Minecraft 1.21.1 (ArmorMaterials): the iron material, for the spore_ai host.
package net.minecraft.world.item;
import java.util.*;import net.minecraft.core.*;
public class ArmorMaterials {
 /**
  * BODY is absent here, so a BODY piece gets armor 0; the game gives iron BODY 5.
  */
 public static final Holder<ArmorMaterial> IRON = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 2, ArmorItem.Type.LEGGINGS, 5, ArmorItem.Type.CHESTPLATE, 6, ArmorItem.Type.HELMET, 2)));
}
