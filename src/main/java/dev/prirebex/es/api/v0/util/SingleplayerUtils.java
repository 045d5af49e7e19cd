package dev.prirebex.es.api.v0.util;

import net.minecraft.server.level.ServerPlayer;

public class SingleplayerUtils {

    /**
     * @return true only for the owner of a singleplayer world; false for everyone on a dedicated
     * server
     */
    public static boolean isSingleplayerHost(ServerPlayer player) {
        // The check goes by the player's game profile, not by the ServerPlayer object.
        return player.level().getServer().isSingleplayerOwner(player.getGameProfile());
    }
}
