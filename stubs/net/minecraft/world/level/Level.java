// Stand-in for Minecraft's Level: a dimension that keeps and prints each entity added to it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class Level {

    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.parse("minecraft:overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(Identifier.parse("minecraft:the_nether"));

    public final List<Entity> entities = new ArrayList<>();
    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Always keeps the entity and returns nothing, whereas Minecraft's returns a boolean and can
     * refuse it.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        System.out.println("[" + dimension.identifier() + "] added " + entity);
    }
}
