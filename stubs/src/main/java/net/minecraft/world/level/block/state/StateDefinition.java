// Stand-in for Minecraft 1.21.1 (StateDefinition): plain in-memory version for the spore_ai host.
package net.minecraft.world.level.block.state;
import java.util.*;import java.util.function.*;import net.minecraft.world.level.block.state.properties.*;
public class StateDefinition<O, S> {
 private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();
 private StateDefinition(O owner, Collection<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
  List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
  for (Property<?> p : properties) {
   List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
   for (Map<Property<?>, Comparable<?>> m : combos) for (Comparable<?> v : p.getPossibleValues()) { Map<Property<?>, Comparable<?>> n = new LinkedHashMap<>(m); n.put(p, v); next.add(n); }
   combos = next;
  }
  for (Map<Property<?>, Comparable<?>> m : combos) states.put(m, factory.apply(owner, Collections.unmodifiableMap(m)));
 }
 public S any() { return states.values().iterator().next(); }
 S stateOf(Map<Property<?>, Comparable<?>> values) { return states.get(values); }
 public static class Builder<O, S> {
  private final O owner;
  private final Map<String, Property<?>> properties = new LinkedHashMap<>();
  public Builder(O owner) { this.owner = owner; }
  /**
   * A second property with the same name silently replaces the first, where Minecraft's builder
   * rejects duplicates with an exception.
   */
  public Builder<O, S> add(Property<?>... props) { for (Property<?> p : props) properties.put(p.getName(), p); return this; }
  public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, properties.values(), factory); }
 }
}
