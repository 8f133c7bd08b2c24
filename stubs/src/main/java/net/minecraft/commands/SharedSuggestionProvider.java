// Stand-in for Minecraft 1.21.1 (SharedSuggestionProvider): plain in-memory version for the spore_ai host (no suggestions).
package net.minecraft.commands;

import java.util.Collection;

public interface SharedSuggestionProvider {
    Collection<String> getOnlinePlayerNames();
    boolean hasPermission(int level);
}
