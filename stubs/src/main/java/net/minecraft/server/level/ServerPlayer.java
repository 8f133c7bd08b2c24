// Stand-in for Minecraft 1.21.1 (ServerPlayer): plain in-memory version for the spore_ai host.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    // host hook (stand-in for NeoForge's open-screen payload): the one-process launcher lets its client open the screen
    public static OpenScreenListener openScreenListener;
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private ClientInformation clientInformation;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public MinecraftServer getServer() { return server; }
    public ClientInformation clientInformation() { return clientInformation; }
    public void updateOptions(ClientInformation info) { clientInformation = info; }

    // messages are printed as one line of plain text
    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    public void sendSystemMessage(Component message, boolean overlay) { System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString()); }
    @Override public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    // game mode and permissions
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    public boolean setGameMode(GameType type) {
        if (!gameMode.changeGameModeForPlayer(type)) return false;
        getAbilities().instabuild = type == GameType.CREATIVE;
        getAbilities().invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().mayfly = getAbilities().invulnerable;
        if (!getAbilities().mayfly) getAbilities().flying = false;
        getAbilities().mayBuild = type != GameType.ADVENTURE && type != GameType.SPECTATOR;
        return true;
    }
    @Override protected int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    @Override
    public void tick() {
        gameMode.tick();
        super.tick();
        if (containerMenu != null) containerMenu.broadcastChanges();
    }

    // death: the event, the death message, then an immediate respawn at the level spawn (no respawn screen)
    @Override
    public void die(DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (wasDead || !dead) return;
        sendSystemMessage(source.getLocalizedDeathMessage(this));
        dead = false;
        removeAllEffects();
        setHealth(getMaxHealth());
        var spawn = serverLevel().getSharedSpawnPos();
        teleportTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        setDeltaMovement(0, 0, 0);
    }
    @Override protected void onDeathRemove() {}

    // teleports, also across levels
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            ServerLevel old = serverLevel();
            old.removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
            unsetRemoved();
            setLevel(level);
            gameMode.setLevel(level);
            moveTo(x, y, z, yRot, xRot);
            level.addDuringTeleport(this);
        } else moveTo(x, y, z, yRot, xRot);
    }

    // menus
    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null); }
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(buf);
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        System.out.println("[menu] " + provider.getDisplayName().getString());
        if (openScreenListener != null) openScreenListener.open(this, containerCounter, menu.getType(), provider.getDisplayName(), data);
        return OptionalInt.of(containerCounter);
    }
    @Override public void closeContainer() { doCloseContainer(); }

    @Override public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.putInt("playerGameType", gameMode.getGameModeForPlayer().getId()); }
    @Override public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); if (tag.contains("playerGameType", 99)) setGameMode(GameType.byId(tag.getInt("playerGameType"))); }

    public interface OpenScreenListener {
        void open(ServerPlayer player, int containerId, MenuType<?> type, Component title, byte[] extraData);
    }
}
