// Stand-in for Minecraft 1.21.1 (MapColor): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0),
        GRASS = new MapColor(1, 8368696),
        SAND = new MapColor(2, 16247203),
        WOOL = new MapColor(3, 13092807),
        FIRE = new MapColor(4, 16711680),
        METAL = new MapColor(6, 10987431),
        PLANT = new MapColor(7, 31744),
        SNOW = new MapColor(8, 16777215),
        DIRT = new MapColor(10, 9923917),
        STONE = new MapColor(11, 7368816),
        WATER = new MapColor(12, 4210943),
        WOOD = new MapColor(13, 9402184),
        COLOR_YELLOW = new MapColor(18, 15066419),
        COLOR_PURPLE = new MapColor(24, 8339378),
        COLOR_RED = new MapColor(28, 10040115),
        COLOR_BLACK = new MapColor(29, 1644825),
        NETHER = new MapColor(35, 7340544);
    public final int id, col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
