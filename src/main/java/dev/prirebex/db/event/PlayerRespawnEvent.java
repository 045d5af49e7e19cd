/*
 * Shows the configured title to a player after they respawn, completing the TITLE death action
 * begun in the death listener. For both private and broadcast title types the respawning player
 * sees the title here, while other players get broadcast titles at death time. Respawns into
 * blacklisted dimensions are skipped, and every setting is read on each respawn.
 */
package dev.prirebex.db.event;

import dev.prirebex.db.Cnfg;
import dev.prirebex.db.DB;
import dev.prirebex.es.api.v0.util.TitleUtils;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerRespawnEvent {

    /**
     * Register a listener for the PlayerRespawnEvent
     */
    public static void register() {
        DB.LOGGER.debug("Registering player respawn event handler.");
        // The cast to ServerPlayer is unchecked, so this listener relies on respawn events
        // carrying a server-side player.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent event) -> {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            MinecraftServer server = player.level().getServer();
            String playerName = player.getDisplayName().getString();
            // This is the dimension the player respawns into, which can differ from where they
            // died. For example, with minecraft:the_nether blacklisted, a death there skips the
            // death action, yet a respawn in minecraft:overworld still gets the title.
            String dimensionId = player.level().dimension().identifier().toString();
            DB.LOGGER.debug("Processing respawn for player '" + playerName + "' in " + dimensionId + ".");

            // Check if respawn handling is disabled in this world
            if (Cnfg.DB_SERVER_CNFG.getStringList(Cnfg.BLACKLISTED_WORLDS).contains(dimensionId)) {
                DB.LOGGER.debug("Skipping respawn handling for player '" + playerName + "': world " + dimensionId + " is blacklisted.");
                return;
            }

            // If the death action is set to show a title after respawning, and the title type is either public or private
            if (((Cnfg.DeathAction) Cnfg.DB_SERVER_CNFG.getEnum(Cnfg.DEATH_ACTION)).equals(Cnfg.DeathAction.TITLE) &&
                    (((Cnfg.TitleType) Cnfg.DB_SERVER_CNFG.getEnum(Cnfg.TITLE_TYPE)).equals(Cnfg.TitleType.TITLE_BROADCAST) ||
                            Cnfg.DB_SERVER_CNFG.get(Cnfg.TITLE_TYPE).equals(Cnfg.TitleType.TITLE_PRIVATE))
            ) {
                // Reached only when DEATH_ACTION is TITLE and TITLE_TYPE is one of the two title
                // types; any other combination leads to the log line in the else branch.
                DB.LOGGER.debug("Scheduling private respawn title for player '" + playerName + "'.");
                // Title and subtitle have %player% replaced with the respawned player's display
                // name, and the timing values come straight from config.
                server.execute(() -> TitleUtils.showTitle(
                        player,
                        Cnfg.DB_SERVER_CNFG.getString(Cnfg.TITLE_TITLE).replace("%player%", player.getDisplayName().getString()),
                        Cnfg.DB_SERVER_CNFG.getString(Cnfg.TITLE_SUBTITLE).replace("%player%", player.getDisplayName().getString()),
                        Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_FADE_IN),
                        Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_STAY),
                        Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_FADE_OUT)));
            } else {
                DB.LOGGER.debug("No respawn title is required for player '" + playerName + "'.");
            }
        });
    }

}
