// Stand-in for Minecraft's UserBanListEntry: who is banned, since when, by whom, until when, why.
package net.minecraft.server.players;

import java.util.Date;

public record UserBanListEntry(NameAndId user, Date created, String source, Date expires, String reason) {}
