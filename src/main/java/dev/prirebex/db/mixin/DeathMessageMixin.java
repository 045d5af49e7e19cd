/*
 * Replaces the death message of server players with a template from the server config whenever the
 * override option is on. It hooks the start of the combat tracker's death-message method, and
 * setting the return value there skips the vanilla text. Other entities, or a disabled option, get
 * the vanilla message.
 */
package dev.prirebex.db.mixin;

import dev.prirebex.db.Cnfg;
import dev.prirebex.db.DB;
import dev.prirebex.es.api.v0.util.MessageUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CombatTracker.class)
public class DeathMessageMixin {

    /**
     * Shadow of the entity whose combat the tracker records.
     */
    @Shadow @Final private LivingEntity mob;

    /**
     * Cancellable is required, or setting the return value could not end the method early.
     */
    @Inject(method = "getDeathMessage", at = @At("HEAD"), cancellable = true)
    private void overwriteDeathMessage(CallbackInfoReturnable<Component> cir) {
        if (this.mob instanceof ServerPlayer player) {
            if (Cnfg.DB_SERVER_CNFG.getBoolean(Cnfg.OVERRIDE_DEATH_MESSAGE)) {
                String playerName = player.getDisplayName().getString();
                DB.LOGGER.debug("Overriding death message for player '" + playerName + "'.");

                // Each "%player%" in the template becomes the display name before the text is
                // deserialized, so "%player% fell" with the name Alex gives "Alex fell".
                Component customMessage = MessageUtils.getDeserializedText(
                        Cnfg.DB_SERVER_CNFG.getString(Cnfg.DEATH_MESSAGE).replace("%player%", playerName));
                cir.setReturnValue(customMessage);
            }
        }
    }
}
