/*
 * Entry point that wires the mod into NeoForge: the constructor registers the common-setup log
 * line, the death and respawn handlers and this object's server lifecycle handlers. On server
 * start it opens file logging, creates the Adventure audiences and loads the config, in that
 * order; on stop it closes the logger. sendErrorToOperators depends on that start-up having run,
 * since it reads the prefix from the loaded config.
 */
package dev.prirebex.db;

import dev.prirebex.db.event.PlayerDeathEvent;
import dev.prirebex.db.event.PlayerRespawnEvent;
import dev.prirebex.es.api.v0.logger.Logger;
import dev.prirebex.es.api.v0.util.MessageUtils;

import net.kyori.adventure.platform.modcommon.MinecraftServerAudiences;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@Mod(DB.MODID)
public class DB {

    /**
     * Also used as the logger's name.
     */
    public static final String MODID = "sidb";
    public static final Logger LOGGER = new Logger(DB.MODID);

    public static final String VERSION = "2.0.0";
    public static final String MINECRAFT = "26.2";
    public static final String LOADER = "neoforge";

    /**
     * Parses every MiniMessage string the mod sends. adventure is set when a server starts and
     * turns Adventure components into the game's, or reaches a player's client by UUID.
     */
    public static final MiniMessage mm = MiniMessage.miniMessage();
    /**
     * Null until a server starts, and assigned again on every start.
     */
    public static MinecraftServerAudiences adventure;

    public DB(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);

        PlayerDeathEvent.register();
        PlayerRespawnEvent.register();

        // Subscribes this instance's @SubscribeEvent methods to the game event bus, which is where
        // the server start and stop events arrive.
        NeoForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Initializing Mod SI: Death Bolt (Version: " + VERSION + "-" + MINECRAFT + "-" + LOADER + ") by Example Studios");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.initializeFileLogging(event.getServer(), "si/db/logs", "sidb");
        adventure = MinecraftServerAudiences.of(event.getServer());
        // Runs last, so the config is ready before anything reads it and logging is already open.
        Cnfg.init(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.close();
    }

    /**
     * Sends the message, with the config's prefix, to every operator online.
     */
    public static void sendErrorToOperators(MinecraftServer server, String message, boolean isActionBar) {
        // Checks each online player against the operator list by game profile; with no operators
        // online, nothing is sent.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (server.getPlayerList().isOp(player.getGameProfile())) {
                MessageUtils.sendClientMessage(Cnfg.DB_SERVER_CNFG.getString(Cnfg.DB_MOD_PREFIX), player, message, isActionBar);
            }
        }
    }

}
