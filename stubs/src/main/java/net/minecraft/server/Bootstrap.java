// Stand-in for Minecraft 1.21.1 (Bootstrap): plain in-memory version for the spore_ai host.
package net.minecraft.server;

public class Bootstrap {
    private static volatile boolean isBootstrapped;
    private static final String[] CONTENT = {
        "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.core.component.DataComponents", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType", "net.minecraft.world.item.CreativeModeTabs"
    };

    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (String c : CONTENT) {
            try { Class.forName(c, true, Bootstrap.class.getClassLoader()); } catch (ClassNotFoundException ignored) {}
        }
    }
}
