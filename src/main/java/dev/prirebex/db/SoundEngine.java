package dev.prirebex.db;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Only holds the thunder sound helper used when the global sound option is on.
 */
public class SoundEngine {

    //Play Thunder Sound at the given position
    public static void playLightningSound(ServerLevel level, BlockPos playerPos, ServerPlayer target){
        // Passing the target as the first argument follows the level playSound convention where
        // that player is the source and is not sent the packet by this call, so callers loop over
        // listeners themselves. The volume of 10 widens the hearing range beyond the default.
        level.playSound(
                target,
                playerPos,
                SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.WEATHER,
                10.0F, //volume
                1.0F //pitch
        );
    }
}
