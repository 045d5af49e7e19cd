// Stand-in for Minecraft's EntityType: the kind of an entity, named by its id.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(String id) {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
}
