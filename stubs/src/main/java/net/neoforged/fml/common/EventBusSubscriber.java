// Stand-in for FML 4.0 / NeoForge 21.1 (@EventBusSubscriber): plain in-memory version for the spore_ai host.
package net.neoforged.fml.common;
import java.lang.annotation.*;import net.neoforged.api.distmarker.*;
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface EventBusSubscriber {
 Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
 String modid() default "";
 Bus bus() default Bus.GAME;
 enum Bus { GAME, MOD }
}
