// Stand-in for Minecraft 1.21.1 (ArmorMaterials): plain in-memory version for the spore_ai host.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Holder;

public class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = of(1, 3, 2, 1, 15, 0.0F);
    public static final Holder<ArmorMaterial> CHAIN = of(1, 5, 4, 1, 12, 0.0F);
    public static final Holder<ArmorMaterial> IRON = of(2, 6, 5, 2, 9, 0.0F);
    public static final Holder<ArmorMaterial> GOLD = of(1, 5, 3, 1, 25, 0.0F);
    public static final Holder<ArmorMaterial> DIAMOND = of(3, 8, 6, 3, 10, 2.0F);
    public static final Holder<ArmorMaterial> NETHERITE = of(3, 8, 6, 3, 15, 3.0F);

    private static Holder<ArmorMaterial> of(int helmet, int chest, int legs, int boots, int ench, float toughness) {
        return Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.HELMET, helmet, ArmorItem.Type.CHESTPLATE, chest,
            ArmorItem.Type.LEGGINGS, legs, ArmorItem.Type.BOOTS, boots, ArmorItem.Type.BODY, chest), ench, toughness, 0.0F));
    }
}
