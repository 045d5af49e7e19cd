package dev.prirebex.es.api.v0.util;

import dev.prirebex.db.Config;
import dev.prirebex.db.DB;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class MessageUtils {
    /** Send a message to specific client.
     *
     * @param player Player who receives the message
     * @param serializedMessage supports minimessage
     * @param isActionBar sends actionbar (Overlay) message type
     * */
    public static void sendClientMessage(ServerPlayer player, String serializedMessage, boolean isActionBar) {
        // The prefix flag is always true here, so this overload always prepends Config.modPrefix;
        // use the four-argument overload to send without it.
        player.displayClientMessage(getDeserializedText(true, serializedMessage), isActionBar);
    }

    /** Send a message to specific client.
     *
     * @param player Player who receives the message
     * @param serializedMessage supports minimessage
     * @param addPrefix prepend the mods prefix to the message (default enabled)
     * @param isActionBar sends actionbar (Overlay) message type
     * */
    public static void sendClientMessage(boolean addPrefix, ServerPlayer player, String serializedMessage, boolean isActionBar) {
        if (addPrefix) {
            player.displayClientMessage(getDeserializedText(true, serializedMessage), isActionBar);
        } else {
            player.displayClientMessage(getDeserializedText(serializedMessage), isActionBar);
        }
    }

    /** Send a message to specific client.
     *
     * @param prefix prepended to the message, supports minimessage
     * @param player Player who receives the message
     * @param serializedMessage supports minimessage
     * @param isActionBar sends actionbar (Overlay) message type
     * */
    public static void sendClientMessage(String prefix, ServerPlayer player, String serializedMessage, boolean isActionBar) {
        player.displayClientMessage(getDeserializedText(prefix, serializedMessage), isActionBar);
    }

    /** Takes a defined string and converts it to a deserialized component.
     * @param prefix prepended to the message before parsing, supports minimessage
     * @param serializedMessage a minimessage string */
    public static Component getDeserializedText(String prefix, String serializedMessage) {
        net.kyori.adventure.text.Component comp = DB.mm.deserialize(prefix + serializedMessage);
        return DB.adventure.asNative(comp);
    }

    /** Takes a defined string and converts it to a deserialized component.
     * @param serializedMessage a minimessage string
     * @param addPrefix prepend the mods prefix to the message (default enabled)*/
    public static Component getDeserializedText(boolean addPrefix, String serializedMessage) {
        net.kyori.adventure.text.Component comp;
        if (addPrefix) {
            // The prefix is joined to the raw string before parsing, so MiniMessage tags left open
            // in the prefix carry on into the message.
            comp = DB.mm.deserialize(Config.modPrefix + serializedMessage);
        } else {
            comp = DB.mm.deserialize(serializedMessage);
        }
        // MiniMessage yields an Adventure component, which must be converted to the native chat
        // Component before displayClientMessage can take it.
        return DB.adventure.asNative(comp);
    }

    /**
     * This single-argument form never adds the prefix, unlike the flagged form, whose documented
     * default is to add it.
     */
    public static Component getDeserializedText(String serializedMessage) {
        net.kyori.adventure.text.Component comp = DB.mm.deserialize(serializedMessage);
        return DB.adventure.asNative(comp);
    }

    /** Send a message to all players.
     *
     * @param serializedMessage supports minimessage
     * */
    public static void broadcastMessage(ServerPlayer source, String serializedMessage, boolean isActionBar) {
        // This overload uses the source player only to reach the server; the source receives the
        // message like every other online player.
        for (ServerPlayer player : source.level().getServer().getPlayerList().getPlayers()) {
            // Broadcasts never add the mod prefix and go through the Adventure audience for each
            // player's UUID instead of displayClientMessage.
            if (isActionBar)
                DB.adventure.player(player.getUUID()).sendActionBar(DB.mm.deserialize(serializedMessage));
            else
                DB.adventure.player(player.getUUID()).sendMessage(DB.mm.deserialize(serializedMessage));
        }
    }

    /**
     * The message is parsed again for each player, so cost grows with player count; with no
     * players online nothing is parsed or sent.
     */
    public static void broadcastMessage(MinecraftServer server, String serializedMessage, boolean isActionBar) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isActionBar)
                DB.adventure.player(player.getUUID()).sendActionBar(DB.mm.deserialize(serializedMessage));
            else
                DB.adventure.player(player.getUUID()).sendMessage(DB.mm.deserialize(serializedMessage));
        }
    }
}
