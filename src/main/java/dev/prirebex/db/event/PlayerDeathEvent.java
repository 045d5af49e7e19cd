/*
 * Handles server-side player deaths with one event listener. Unless the death happened in a
 * dimension listed in the config blacklist, it can strike a lightning bolt and play thunder at the
 * death spot, then apply exactly one configured death action: a chat or action-bar message, a
 * kick, a ban, a title, or nothing. Every setting is read from the server config on each death
 * rather than cached at registration. The title action is split with the respawn listener, which
 * shows the title to the dead player once they respawn.
 */
package dev.prirebex.db.event;

import dev.prirebex.db.Cnfg;
import dev.prirebex.db.DB;
import dev.prirebex.es.api.v0.constant.SoundType;
import dev.prirebex.es.api.v0.util.MessageUtils;
import dev.prirebex.es.api.v0.util.SingleplayerUtils;
import dev.prirebex.es.api.v0.util.SoundUtils;
import dev.prirebex.es.api.v0.util.TitleUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.UserBanList;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class PlayerDeathEvent {

    /**
     * Registers a listener for the LivingDeathEvent
     */
    public static void register() {
        // Each call adds another listener to the NeoForge event bus, so calling register twice
        // makes every player death be handled twice.
        DB.LOGGER.debug("Registering player death event handler.");
        // The lambda's parameter type tells the bus which event to deliver; deaths of every living
        // entity arrive here, and the first check drops all but server players.
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent event) -> {
            // Check if the entity that died is a player
            if (!(event.getEntity() instanceof ServerPlayer deadPlayer)) return;

            // Cache commonly used values to avoid repeated method calls
            final ServerLevel level = deadPlayer.level();
            // The server is needed for broadcasts and for the tasks that kick, ban or show
            // broadcast titles.
            final MinecraftServer server = level.getServer();
            final String playerName = deadPlayer.getDisplayName().getString();
            // The dimension key as text, such as minecraft:the_nether, must match a
            // BLACKLISTED_WORLDS entry exactly, since the check below is a plain list contains.
            final String dimensionId = level.dimension().identifier().toString();

            DB.LOGGER.debug("Processing death for player '" + playerName + "' in " + dimensionId + " at " + deadPlayer.blockPosition() + ".");

            // Check if death handling is disabled in this world
            if (Cnfg.DB_SERVER_CNFG.getStringList(Cnfg.BLACKLISTED_WORLDS).contains(dimensionId)) {
                // Returning here skips both the lightning effect and the death action.
                DB.LOGGER.debug("Skipping death handling for player '" + playerName + "': world " + dimensionId + " is blacklisted.");
                return;
            }

            // Play the lightning bolt animation
            BlockPos pos = deadPlayer.blockPosition();
            // The bolt is placed at the integer corner of the block the player stood in, while the
            // sound further down uses the player's exact position.
            if (Cnfg.DB_SERVER_CNFG.getBoolean(Cnfg.ENABLE_LIGHTNING_BOLT)) {
                 DB.LOGGER.debug("Spawning " + (Cnfg.DB_SERVER_CNFG.getBoolean(Cnfg.BOLT_VISUAL) ? "visual-only " : "damaging ") + "lightning bolt for player '" + playerName + "' at " + pos + ".");
                 LightningBolt bolt = new LightningBolt(EntityTypes.LIGHTNING_BOLT, level);
                 bolt.setPos(pos.getX(), pos.getY(), pos.getZ());
                 // With BOLT_VISUAL true the strike is cosmetic; otherwise it is a normal damaging
                 // bolt, as the log line above states.
                 bolt.setVisualOnly(Cnfg.DB_SERVER_CNFG.getBoolean(Cnfg.BOLT_VISUAL));
                // Silencing the bolt itself leaves the configurable sound below as the only
                // thunder, so SOUND_ENABLED, volume and pitch control what players hear.
                bolt.setSilent(true); // Mute weather sound
                level.addFreshEntity(bolt);

                // Play the lightning sound
                boolean playSound = Cnfg.DB_SERVER_CNFG.getBoolean(Cnfg.SOUND_ENABLED);
                // The sound block is nested inside the bolt check, so with the bolt disabled no
                // thunder plays even if SOUND_ENABLED is true.
                Cnfg.SoundScope scope = (Cnfg.SoundScope) Cnfg.DB_SERVER_CNFG.getEnum(Cnfg.SOUND_SCOPE);
                // ALL maps to a server-wide broadcast, DIMENSION to a dimension-wide broadcast,
                // and any other scope falls through to SoundType.DIMENSION.
                SoundType type = (scope == Cnfg.SoundScope.ALL)
                        ? SoundType.BROADCAST_SERVER
                        : (scope == Cnfg.SoundScope.DIMENSION
                        ? SoundType.BROADCAST_DIMENSION
                        : SoundType.DIMENSION);

                if (playSound) {
                    SoundUtils.forcePlaySound(
                            deadPlayer,
                            type,
                            SoundEvents.LIGHTNING_BOLT_THUNDER,
                            SoundSource.MASTER,
                            deadPlayer.position(),
                            Cnfg.DB_SERVER_CNFG.getFloat(Cnfg.SOUND_VOLUME),
                            Cnfg.DB_SERVER_CNFG.getFloat(Cnfg.SOUND_PITCH)
                    );
                } else DB.LOGGER.debug("Lightning sound is disabled.");
            } else DB.LOGGER.debug("Lightning bolt is disabled.");

            // Handle the selected death action
            Cnfg.DeathAction action = (Cnfg.DeathAction) Cnfg.DB_SERVER_CNFG.getEnum(Cnfg.DEATH_ACTION);
            // Exactly one action runs per death; MSG, KICK, BAN, TITLE and NONE have cases, and
            // any other value only logs a warning.
            switch (action) {
                case MSG:
                    DB.LOGGER.debug("Applying message death action for player '" + playerName + "'.");
                    // Send message(s) based on configured type
                    switch ((Cnfg.MessageType) Cnfg.DB_SERVER_CNFG.getEnum(Cnfg.MESSAGE_TYPE)) {
                        // Private variants go to the dead player with the mod prefix, and
                        // broadcast variants go to everyone through the server without a prefix.
                        // The final flag is true only for the action-bar variants. %player%
                        // becomes the display name, so '%player% died' turns into 'Steve died' for
                        // a player shown as Steve.
                        case MSG_PRIVATE:
                            MessageUtils.sendClientMessage(Cnfg.DB_SERVER_CNFG.getString(Cnfg.DB_MOD_PREFIX), deadPlayer, Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE).replace("%player%", deadPlayer.getDisplayName().getString()), false);
                            break;
                        case MSG_BROADCAST:
                            MessageUtils.broadcastMessage(server, Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE).replace("%player%", deadPlayer.getDisplayName().getString()), false);
                            break;
                        case MSG_PRIVATE_ACTIONBAR:
                            MessageUtils.sendClientMessage(Cnfg.DB_SERVER_CNFG.getString(Cnfg.DB_MOD_PREFIX), deadPlayer, Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE).replace("%player%", deadPlayer.getDisplayName().getString()), true);
                            break;
                        case MSG_BROADCAST_ACTIONBAR:
                            MessageUtils.broadcastMessage(server, Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE).replace("%player%", deadPlayer.getDisplayName().getString()), true);
                            break;
                        default:
                            // Reached for message types other than the four handled above.
                            DB.LOGGER.warn("Invalid message type configured while handling death for player '" + playerName + "'.");
                            break;
                    }
                    break;

                case KICK:
                    // The kick is submitted with server.execute, and the prefix, message and
                    // display name are read inside that task.
                    DB.LOGGER.info("Kicking player '" + playerName + "' after death.");
                    // Disconnect player from server once in sync execution
                    server.execute(() -> {
                        String prefix = Cnfg.DB_SERVER_CNFG.getString(Cnfg.DB_MOD_PREFIX);
                        String template = Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE);
                        String displayName = deadPlayer.getDisplayName().getString();
                        // Kick the player if they are not the singleplayer host, otherwise send them a message explaining they cannot be kicked
                        if (!SingleplayerUtils.isSingleplayerHost(deadPlayer)) {
                            // The disconnect reason is the prefix plus the punish message with
                            // %player% filled in, the same text a private message would show.
                            deadPlayer.connection.disconnect(MessageUtils.getDeserializedText(prefix, template.replace("%player%", displayName)));
                        } else {
                            // The host stays connected and gets a fixed notice instead of the
                            // configured punish message.
                            MessageUtils.sendClientMessage(prefix, deadPlayer, "<red>You cannot be kicked as the world host.</red>", false);
                            DB.LOGGER.debug("Player '" + playerName + "' is the singleplayer host and cannot be kicked.");
                        }
                    });
                    break;

                case BAN:
                    // Like the kick, the ban is submitted with server.execute, and the same host
                    // exception applies.
                    DB.LOGGER.info("Banning player '" + playerName + "' after death.");
                    // Ban player from server once in sync execution
                    server.execute(() -> {
                        String prefix = Cnfg.DB_SERVER_CNFG.getString(Cnfg.DB_MOD_PREFIX);
                        String template = Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE);
                        String displayName = deadPlayer.getDisplayName().getString();
                        // Ban the player if they are not the singleplayer host, otherwise send them a message explaining they cannot be banned
                        if (!SingleplayerUtils.isSingleplayerHost(deadPlayer)) {
                            // The entry pairs the player's profile UUID with their display name,
                            // leaves the three middle fields null and stores the filled-in punish
                            // message as the ban reason.
                            UserBanList banList = server.getPlayerList().getBans();
                            UserBanListEntry entry = new UserBanListEntry(
                                    new NameAndId(deadPlayer.getGameProfile().id(), deadPlayer.getDisplayName().getString()),
                                    null,
                                    null,
                                    null,
                                    Cnfg.DB_SERVER_CNFG.getString(Cnfg.PUNISH_MESSAGE).replace("%player%", deadPlayer.getDisplayName().getString())
                            );
                            banList.add(entry);
                            // The entry is added before the connection closes, so the ban is
                            // already on the list when the player is dropped.
                            deadPlayer.connection.disconnect(MessageUtils.getDeserializedText(prefix, template.replace("%player%", displayName)));
                        } else {
                            // The host is neither banned nor disconnected; only a fixed notice is
                            // sent.
                            MessageUtils.sendClientMessage(prefix, deadPlayer, "<red>You cannot be banned as the world host.</red>", false);
                            DB.LOGGER.debug("Player '" + playerName + "' is the singleplayer host and cannot be banned.");
                        }
                    });
                    break;

                case TITLE:
                    DB.LOGGER.debug("Applying title death action for player '" + playerName + "'.");
                    // Show a title based on configured type
                    switch ((Cnfg.TitleType) Cnfg.DB_SERVER_CNFG.getEnum(Cnfg.TITLE_TYPE)) {
                        // Nothing happens at death for a private title; the respawn listener later
                        // shows it to the dead player alone.
                        case TITLE_PRIVATE:
                            break;
                        case TITLE_BROADCAST:
                            // Every other online player sees the title right away, while the dead
                            // player receives the same title from the respawn listener after
                            // respawning.
                            server.execute(() -> {
                                for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                                    // Skip the player to respawn so that they do not see the title twice
                                    if (p.getUUID().equals(deadPlayer.getUUID())) continue;
                                    TitleUtils.showTitle(
                                            p,
                                            Cnfg.DB_SERVER_CNFG.getString(Cnfg.TITLE_TITLE).replace("%player%", deadPlayer.getDisplayName().getString()),
                                            Cnfg.DB_SERVER_CNFG.getString(Cnfg.TITLE_SUBTITLE).replace("%player%", deadPlayer.getDisplayName().getString()),
                                            Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_FADE_IN),
                                            Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_STAY),
                                            Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_FADE_OUT));
                                }
                            });
                            // Title, subtitle and the three timing values are read from config
                            // inside the loop, once per recipient.
                            break;
                        default:
                            // Reached for title types other than the two handled above.
                            DB.LOGGER.warn("Invalid title type configured while handling death for player '" + playerName + "'.");
                            break;
                    }
                    break;

                case NONE:
                    // With NONE, only the lightning effect above can still happen on death.
                    DB.LOGGER.debug("No death action is configured for player '" + playerName + "'.");
                    break;

                default:
                    // Reached for death actions other than the five handled above.
                    DB.LOGGER.warn("Invalid death action configured while handling death for player '" + playerName + "'.");
                    break;

            }
        });

    }

}
