// Stand-in for Minecraft 1.21.1 (GameType): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;

import net.minecraft.util.StringRepresentable;

public enum GameType implements StringRepresentable {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
    public static final GameType DEFAULT_MODE = SURVIVAL;

    public int getId() { return ordinal(); }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String getSerializedName() { return getName(); }
    public boolean isCreative() { return this == CREATIVE; }
    public boolean isSurvival() { return this == SURVIVAL || this == ADVENTURE; }
    public static GameType byId(int id) { return id >= 0 && id < 4 ? values()[id] : DEFAULT_MODE; }
    public static GameType byName(String name) { for (GameType t : values()) if (t.getName().equals(name)) return t; return SURVIVAL; }
}
