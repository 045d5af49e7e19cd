package dev.prirebex.es.api.v0.util;

import dev.prirebex.es.api.v0.constant.SoundType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class SoundUtils {

    /** Plays a sound to the players that the type selects, including the source.
     *
     * @param source player whose level and server the sound is played in
     * @param pos where the sound is played for SoundType.DIMENSION
     * */
    public static void forcePlaySound(ServerPlayer source, SoundType type, SoundEvent sound, SoundSource category, Vec3 pos, float volume, float pitch) {
        ServerLevel level = source.level();
        // The switch has no default branch, so a new SoundType plays nothing until a case is added
        // for it.
        switch (type) {
            // Both broadcast types play the sound at each listener's own position, so pos is
            // ignored.
            case BROADCAST_SERVER -> level.getServer().getPlayerList().getPlayers()
                    .forEach(player -> player.playNotifySound(sound, category, volume, pitch));
            case BROADCAST_DIMENSION -> level.players()
                    .forEach(player -> player.playNotifySound(sound, category, volume, pitch));
            // A null player excludes no one, so the source hears the sound if within range of pos.
            case DIMENSION -> level.playSound(null, pos.x(), pos.y(), pos.z(), sound, category, volume, pitch);
        }
    }
}
