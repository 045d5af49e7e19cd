// Stand-in for Minecraft's ServerPlayer: keeps each thing that reaches the player's client as a
// line (chat, action bar, title, sound, disconnect) and prints it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final List<String> received = new ArrayList<>();
    private final GameProfile profile;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level);
        this.profile = profile;
        this.uuid = profile.id();
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(profile.name());
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // Only records and prints the text, where Minecraft sends a system chat packet, shown
        // above the hotbar when overlay is true.
        receive((overlay ? "action bar: " : "chat: ") + message.getString());
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Minecraft sends a sound packet to the client; this stub only records the line.
        receive("sound: " + sound.location() + " (" + source + ", volume " + volume + ", pitch " + pitch + ")");
    }

    /**
     * What reaches this player's client.
     */
    public void receive(String line) {
        received.add(line);
        System.out.println(profile.name() + " <- " + line);
    }
}
