package dev.prirebex.db.event;

import dev.prirebex.db.Config;
import dev.prirebex.db.DB;
import dev.prirebex.db.SoundEngine;
import dev.prirebex.es.api.v0.util.MessageUtils;
import dev.prirebex.es.api.v0.util.TitleUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.UserBanList;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Registered for NeoForge's LivingDeathEvent, which it shares a simple name with, so the handler
 * parameter is written with its full package name.
 */
public class LivingDeathEvent {

    @SubscribeEvent
    //Check if player died
    public static void onPlayerDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent deathEvent) {
        //Check if event was fired because of player death
        if (!(deathEvent.getEntity() instanceof ServerPlayer player)) {
            // Deaths of mobs and other non-player entities are ignored.
            return;
        }

        //Get server level of player (important as the player will not always be in the overworld)
        ServerLevel level = player.level();
        //Get user's server (required for broadcast or console messages)
        MinecraftServer server = level.getServer();

        //Check if world is in blacklist
        for (String world : Config.blacklistedWorlds) {
            // Compared against the full dimension identifier string, for example
            // "minecraft:the_nether", so entries without a namespace never match.
            if (world.equals(level.dimension().identifier().toString())) {
                return;
            }
        }

        //Get position where the player died
        BlockPos pos = player.blockPosition();

        //Summon lightning if enabled
        if (Config.enableLightningBolt){
            //Create new lightning bolt
            LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, level);
            //Set lightning bolt position to player death position
            bolt.setPos(pos.getX(), pos.getY(), pos.getZ());
            //Check if thunder bolt should only be visual
            if (Config.boltVisual) bolt.setVisualOnly(true);
            else bolt.setVisualOnly(false);

            //Summon lightning bolt
            level.addFreshEntity(bolt);

            //Check if lightning sound is global
            if (Config.soundGlobal) {
                //Send to every player except player who dies
                for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                    // Skips the dying player, who is still near the bolt and hears it from the
                    // spawned entity.
                    if (p.getUUID().equals(player.getUUID())) continue;
                    // Every call passes the death level, so players in other dimensions are not
                    // reached, as the config comment notes.
                    SoundEngine.playLightningSound(level, pos, p);
                }
            }
        }

        //Only config version 1 is supported; any other value is reported to operators
        if (Config.configVersion == 1){
            //What should happen when a player dies
            switch (Config.deathAction) {
                //Display message
                case "MSG" -> {
                    //How to display message
                    switch (Config.msgType){
                        //Send private message but not as action bar
                        case "MSG_PRIVATE" -> MessageUtils.sendClientMessage(true, player, Config.punishMessage.replace("%player%", player.getDisplayName().getString()), false);
                        //Send broadcast message but not as action bar
                        case "MSG_BROADCAST" -> MessageUtils.broadcastMessage(server, Config.punishMessage.replace("%player%", player.getDisplayName().getString()), false);
                        //Send private message as action bar
                        case "MSG_PRIVATE_ACTIONBAR" -> MessageUtils.sendClientMessage(true, player, Config.punishMessage.replace("%player%", player.getDisplayName().getString()), true);
                        //Send broadcast message as action bar
                        case "MSG_BROADCAST_ACTIONBAR" -> MessageUtils.broadcastMessage(server, Config.punishMessage.replace("%player%", player.getDisplayName().getString()), true);
                        //Send warning to op players
                        default -> DB.sendErrorToOperators(server,"<red><b>There is an issue with your configuration.</b> Please check the msgType value.", false);
                    }
                }
                //Kick player
                case "KICK" -> server.execute(() ->
                        player.connection.disconnect(MessageUtils.getDeserializedText(true, Config.punishMessage.replace("%player%", player.getDisplayName().getString()))));
                //Ban player
                case "BAN" -> server.execute(() -> {
                    // Kick and ban run through server.execute, deferred to the server thread's
                    // task queue so the connection is not torn down in the middle of death
                    // handling.
                    UserBanList banList = server.getPlayerList().getBans();
                    //The 3 variables after the user are null. The last one contains the ban reason
                    UserBanListEntry entry = new UserBanListEntry(new NameAndId(player.getGameProfile().id(), player.getDisplayName().getString()),
                            null, null, null,
                            Config.punishMessage.replace("%player%", player.getDisplayName().getString()));

                    // The entry is added before the disconnect, so a fast reconnect is already
                    // refused.
                    banList.add(entry);

                    // The ban reason and the disconnect text use the same substituted
                    // punishMessage.
                    player.connection.disconnect(MessageUtils.getDeserializedText(true, Config.punishMessage.replace("%player%", player.getDisplayName().getString())));
                });
                //Display custom title
                case "TITLE" -> {
                    //Who should see title
                    switch (Config.titleType){
                        //Should every player see title
                        case "TITLE_BROADCAST" -> server.execute(() -> {
                            //Send to every player except player who dies
                            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                                // The dying player is skipped for the title as well, so with
                                // TITLE_BROADCAST only the other players see it.
                                if (p.getUUID().equals(player.getUUID())) continue;
                                // Both the title and the subtitle have %player% replaced with the
                                // display name; the timings are passed as stored, in milliseconds.
                                TitleUtils.showTitle(p, Config.titleTitle.replace("%player%", player.getDisplayName().getString()), Config.titleSubtitle.replace("%player%", player.getDisplayName().getString()), Config.titleFadeIn, Config.titleStay, Config.titleFadeOut);
                            }
                        });

                        //Should only player see title
                        case "TITLE_PRIVATE" -> {}

                        //There is an error in the config
                        default -> DB.sendErrorToOperators(server,"<red><b>There is an issue with your configuration.</b> Please check the titleType value.", false);
                    }
                }
                //When nothing should happen
                case "NONE" -> {}
                //There is an error in the config
                default -> DB.sendErrorToOperators(server,"<red><b>There is an issue with your configuration.</b> Please check the deathAction value.", false);
            }
        } else {
            // The death action is skipped entirely, though the lightning bolt above still runs,
            // whenever the version is not 1.
            DB.sendErrorToOperators(server,"<red><b>There is an issue with your configuration.</b> Please make sure that 'configVersion' hasn't been changed.", false);
        }
    }
}
