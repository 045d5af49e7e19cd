// Stand-in for Minecraft's SoundEvent: the id of a sound.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
