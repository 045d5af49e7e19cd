// Stand-in for Minecraft's SoundEvents, with the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent(Identifier.parse("entity.lightning_bolt.thunder"));
}
