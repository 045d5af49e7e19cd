// Stand-in for Minecraft's LivingEntity: an entity that can die, with its combat tracker.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    private final CombatTracker combatTracker = new CombatTracker(this);

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public CombatTracker getCombatTracker() {
        return combatTracker;
    }
}
