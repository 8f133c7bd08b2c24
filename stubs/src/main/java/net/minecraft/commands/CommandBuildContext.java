// Stand-in for Minecraft 1.21.1 (CommandBuildContext): plain in-memory version for the spore_ai host.
package net.minecraft.commands;
import java.lang.reflect.*;import java.util.*;import net.minecraft.core.*;import net.minecraft.world.flag.*;
public interface CommandBuildContext extends HolderLookup.Provider {
 /**
  * The flags are ignored; Minecraft's context reports them as its enabled features.
  */
 static CommandBuildContext simple(HolderLookup.Provider provider, FeatureFlagSet flags) {
  return (CommandBuildContext) Proxy.newProxyInstance(CommandBuildContext.class.getClassLoader(), new Class<?>[]{CommandBuildContext.class}, (proxy, m, args) -> {
    if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "CommandBuildContext";
    if (m.isDefault()) return java.lang.reflect.InvocationHandler.invokeDefault(proxy, m, args);
    return provider != null ? m.invoke(provider, args) : m.getReturnType() == Optional.class ? Optional.empty() : null;
  });
 }
}
