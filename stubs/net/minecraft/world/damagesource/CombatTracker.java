// Stand-in for Minecraft's CombatTracker, reduced to the death message. Its @Inject(at = HEAD)
// mixins run first, as the Mixin runtime would have woven them in.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.MixinRuntime;

public class CombatTracker {

    private final LivingEntity mob;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public Component getDeathMessage() {
        Component mixinValue = MixinRuntime.callHeadInjections(this, "getDeathMessage");
        return mixinValue != null ? mixinValue : Component.literal(mob.getDisplayName().getString() + " died");
    }
}
