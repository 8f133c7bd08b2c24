// Stand-in for FML 4.0 / NeoForge 21.1 (ParallelDispatchEvent): plain in-memory version for the spore_ai host.
package net.neoforged.fml.event.lifecycle;
import java.util.*;import java.util.concurrent.*;import net.neoforged.fml.*;
public abstract class ParallelDispatchEvent extends ModLifecycleEvent {
 private final List<Runnable> work = new ArrayList<>();
 public ParallelDispatchEvent(ModContainer container) { super(container); }
 public CompletableFuture<Void> enqueueWork(Runnable r) {
  CompletableFuture<Void> f = new CompletableFuture<>();
  work.add(() -> { try { r.run(); f.complete(null); } catch (RuntimeException e) { f.completeExceptionally(e); throw e; } });
  return f;
 }
 public void runEnqueuedWork() { List<Runnable> todo = new ArrayList<>(work); work.clear(); for (Runnable r : todo) r.run(); }
}
