// Stand-in for Minecraft 1.21.1 (LayoutElement): plain in-memory version for the spore_ai host.
package net.minecraft.client.gui.layouts;
public interface LayoutElement {
 void setX(int x);
 void setY(int y);
 default void setPosition(int x, int y) { setX(x); setY(y); }
}
