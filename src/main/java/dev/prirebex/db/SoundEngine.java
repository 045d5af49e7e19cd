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

    //Play Thunder Sound to the target if it is in the given level
    public static void playLightningSound(ServerLevel level, BlockPos playerPos, ServerPlayer target){
        // Sent to the target alone, so each listener the caller loops over hears it once, from
        // anywhere in the level. Players in other levels are not sent it.
        if (target.level() == level) target.playNotifySound(
                SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.WEATHER,
                10.0F, //volume
                1.0F //pitch
        );
    }
}
