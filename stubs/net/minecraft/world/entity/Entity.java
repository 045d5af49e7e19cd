// Stand-in for Minecraft's Entity: a thing in a level with a position and an id.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0, 0, 0);
    private boolean silent;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getDisplayName() {
        // Gives the raw type id, such as lightning_bolt, where Minecraft gives any custom name or
        // the translated type name, with hover details.
        return Component.literal(type.id());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }

    @Override
    public String toString() {
        return type.id() + " at " + position + (silent ? ", silent" : "");
    }
}
