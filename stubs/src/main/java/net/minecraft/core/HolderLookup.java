// Stand-in for Minecraft 1.21.1 (HolderLookup): plain in-memory version for the spore_ai host.
package net.minecraft.core;
import java.util.*;import net.minecraft.resources.*;
public interface HolderLookup<T> {
 interface Provider { <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key); }
}
