// Stand-in for Minecraft 1.21.1 (SharedSuggestionProvider): plain in-memory version for the spore_ai host (no suggestions).
package net.minecraft.commands;
public interface SharedSuggestionProvider {
}
