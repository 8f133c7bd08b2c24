// Stand-in for FML 4.0 / NeoForge 21.1 (@Mod): plain in-memory version for the spore_ai host.
package net.neoforged.fml.common;
import java.lang.annotation.*;import net.neoforged.api.distmarker.*;
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Mod {
 String value();
 Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
