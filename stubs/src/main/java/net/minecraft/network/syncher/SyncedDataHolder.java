// Stand-in for Minecraft 1.21.1 (SyncedDataHolder): plain in-memory version for the spore_ai host.
package net.minecraft.network.syncher;
public interface SyncedDataHolder {
 void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
