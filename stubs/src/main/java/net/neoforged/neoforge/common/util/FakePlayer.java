// Stand-in for NeoForge 21.1 (FakePlayer): plain in-memory version for the spore_ai host.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

// A server player with no client: it never ticks, takes no damage, and messages to it go nowhere.
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) {
        super(level.getServer(), level, name, ClientInformation.createDefault());
    }

    @Override
    public void tick() {}

    @Override
    public void sendSystemMessage(Component message) {}

    @Override
    public void sendSystemMessage(Component message, boolean overlay) {}

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {}

    @Override
    public boolean isInvulnerableTo(DamageSource source) { return true; }

    @Override
    public void die(DamageSource source) {}

    @Override
    public void updateOptions(ClientInformation info) {}
}
