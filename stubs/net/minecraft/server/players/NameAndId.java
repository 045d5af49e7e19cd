// Stand-in for Minecraft's NameAndId: the player a ban list entry names.
package net.minecraft.server.players;

import java.util.UUID;

public record NameAndId(UUID id, String name) {}
