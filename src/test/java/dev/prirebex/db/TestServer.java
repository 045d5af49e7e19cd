/*
 * Builds the server each test runs against and drives it by posting NeoForge events:
 * ServerStartingEvent on start, LivingDeathEvent on die, PlayerRespawnEvent on respawn and
 * ServerStoppingEvent on stop. die and respawn then run the server's queued tasks, so work the mod
 * schedules has finished before the test asserts.
 */
package dev.prirebex.db;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.MixinRuntime;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * A singleplayer server owned by Host, with Host (40, 64, 0) and Steve (10.5, 64, 5.5) in the
 * overworld and Alex in the nether. The mod is constructed once per JVM, as the game bus is static.
 */
final class TestServer {

    static final IEventBus MOD_BUS = BusBuilder.builder().build();

    static {
        new DB(MOD_BUS, new ModContainer());
        try {
            // A failure here fails class initialization, so every test that uses TestServer
            // errors.
            MixinRuntime.addConfiguration("sidb.mixins.json");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final MinecraftServer server;
    final ServerLevel overworld;
    final ServerLevel nether;
    final ServerPlayer host;
    final ServerPlayer steve;
    final ServerPlayer alex;

    /**
     * Writes the config lines to si/db/main.cnfg in dir, unless there are none, and starts.
     */
    static TestServer start(Path dir, String... config) throws IOException {
        // With no lines, an existing file is kept as it is, and a missing one gets every default
        // written on start.
        if (config.length > 0) {
            Files.createDirectories(dir.resolve("si/db"));
            Files.write(dir.resolve("si/db/main.cnfg"), List.of(config));
        }
        return new TestServer(dir);
    }

    private TestServer(Path dir) {
        GameProfile owner = new GameProfile(UUID.randomUUID(), "Host");
        server = new MinecraftServer(dir, owner);
        // The starting event comes before the levels and players exist, so the mod's start-up work
        // happens with the server empty.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        overworld = new ServerLevel(server, Level.OVERWORLD);
        nether = new ServerLevel(server, Level.NETHER);
        // The host joins with the owner's profile, which is what makes them the singleplayer host.
        host = join(new ServerPlayer(overworld, owner), 40, 64, 0);
        steve = join(new ServerPlayer(overworld, new GameProfile(UUID.randomUUID(), "Steve")), 10.5, 64, 5.5);
        alex = join(new ServerPlayer(nether, new GameProfile(UUID.randomUUID(), "Alex")), 20, 70, -8);
    }

    private ServerPlayer join(ServerPlayer player, double x, double y, double z) {
        player.setPos(x, y, z);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    void die(LivingEntity entity) {
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity));
        server.runAllTasks();
    }

    void respawn(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        server.runAllTasks();
    }

    void stop() {
        // Only the event is posted; queued tasks are not run.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    /**
     * What reached the player's client, other than sounds.
     */
    static List<String> messages(ServerPlayer player) {
        return player.received.stream().filter(line -> !line.startsWith("sound: ")).toList();
    }
}
