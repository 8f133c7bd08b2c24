// Stand-in for Minecraft 1.21.1 (GameRules): plain in-memory version for the spore_ai host.
package net.minecraft.world.level;
import java.util.*;
/**
 * Rules are built from key defaults on first lookup; boolean rules lack the game's setter, and
 * IntegerValue.set ignores the server, skipping change callbacks.
 */
public class GameRules {
 public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", 1), RULE_WEATHER_CYCLE = new Key<>("doWeatherCycle", 1), RULE_SENDCOMMANDFEEDBACK = new Key<>("sendCommandFeedback", 1), RULE_MOBGRIEFING = new Key<>("mobGriefing", 1);
 public static final Key<IntegerValue> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", 3);
 private final Map<Key<?>, Value<?>> rules = new HashMap<>();
 @SuppressWarnings("unchecked")
 public <T extends Value<T>> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k == RULE_RANDOMTICKING ? new IntegerValue(k.def) : new BooleanValue(k.def != 0)); }
 public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }
 public int getInt(Key<IntegerValue> key) { return getRule(key).get(); }
 public static final class Key<T extends Value<T>> {
  private final String id;
  private final int def;
  Key(String id, int def) { this.id = id; this.def = def; }
  @Override public String toString() { return id; }
 }
 public abstract static class Value<T extends Value<T>> {}
 public static class BooleanValue extends Value<BooleanValue> {
  private final boolean value;
  public BooleanValue(boolean value) { this.value = value; }
  public boolean get() { return value; }
 }
 public static class IntegerValue extends Value<IntegerValue> {
  private int value;
  public IntegerValue(int value) { this.value = value; }
  public int get() { return value; }
  public void set(int value, net.minecraft.server.MinecraftServer server) { this.value = value; }
 }
}
