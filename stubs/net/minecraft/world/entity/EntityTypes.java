// Stand-in for Minecraft's EntityTypes: the same entity kinds as EntityType under the newer name.
package net.minecraft.world.entity;

public class EntityTypes {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = EntityType.LIGHTNING_BOLT;
}
