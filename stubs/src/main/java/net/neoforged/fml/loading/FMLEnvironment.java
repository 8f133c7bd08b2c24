// Stand-in for FML 4.0 / NeoForge 21.1 (FMLEnvironment): plain in-memory version for the spore_ai host.
package net.neoforged.fml.loading;
import net.neoforged.api.distmarker.*;
public class FMLEnvironment {
 /**
  * This stays CLIENT unless set by hand; NeoForge sets it from the side that launched.
  */
 public static Dist dist = Dist.CLIENT;
}
