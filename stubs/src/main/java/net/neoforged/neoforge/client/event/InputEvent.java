// Stand-in for NeoForge 21.1 (InputEvent): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.client.event;
public abstract class InputEvent extends net.neoforged.bus.api.Event {
 public static class Key extends InputEvent {
  private final int key, action;
  /**
   * Scan code and modifiers are dropped here, while NeoForge keeps them on the event.
   */
  public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.action = action; }
  public int getKey() { return key; }
  public int getAction() { return action; }
 }
}
