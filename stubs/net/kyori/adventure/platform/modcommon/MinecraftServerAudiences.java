// Stand-in for Adventure's platform bridge to a Minecraft server: turns Adventure components into
// the game's as plain text, and reaches a player's client by UUID.
package net.kyori.adventure.platform.modcommon;

import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public final class MinecraftServerAudiences {

    private final MinecraftServer server;

    private MinecraftServerAudiences(MinecraftServer server) {
        this.server = server;
    }

    public static MinecraftServerAudiences of(MinecraftServer server) {
        return new MinecraftServerAudiences(server);
    }

    public Component asNative(net.kyori.adventure.text.Component component) {
        // Flattens the component to plain text, so colours, styles, hover and click events are
        // lost, whereas Adventure's bridge keeps them in the native component.
        return Component.literal(PlainTextComponentSerializer.plainText().serialize(component));
    }

    /**
     * @return the online player's audience, or an empty one if no such player is online
     */
    public Audience player(UUID id) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.getUUID().equals(id)) return new PlayerAudience(player);
        }
        return Audience.empty();
    }

    private final class PlayerAudience implements Audience {

        private final ServerPlayer player;

        PlayerAudience(ServerPlayer player) {
            this.player = player;
        }

        @Override
        public void sendMessage(@NotNull net.kyori.adventure.text.Component message) {
            player.displayClientMessage(asNative(message), false);
        }

        @Override
        public void sendActionBar(@NotNull net.kyori.adventure.text.Component message) {
            player.displayClientMessage(asNative(message), true);
        }

        @Override
        public void showTitle(@NotNull Title title) {
            Title.Times times = title.times();
            // Records one text line instead of sending title and timing packets to the client as
            // Adventure does.
            player.receive("title: " + asNative(title.title()).getString() + " / " + asNative(title.subtitle()).getString()
                    + (times == null ? "" : " (fade in " + times.fadeIn().toMillis() + " ms, stay " + times.stay().toMillis()
                    + " ms, fade out " + times.fadeOut().toMillis() + " ms)"));
        }
    }
}
