// Example host: does NeoForge's and the game's part on the stand-ins. It loads the mod, starts a
// singleplayer server owned by Host in a folder, lets Host, Steve and Alex join, has one of them
// die and respawn, and stops the server.
package host;

import com.mojang.authlib.GameProfile;

import dev.prirebex.db.DB;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.MixinRuntime;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public final class ExampleHost {

    /**
     * @param args the server folder and the name of the player who dies
     */
    public static void main(String[] args) throws Exception {
        Path serverDir = Path.of(args.length > 0 ? args[0] : "run");
        String dying = args.length > 1 ? args[1] : "Steve";

        IEventBus modBus = BusBuilder.builder().build();
        new DB(modBus, new ModContainer());
        modBus.post(new FMLCommonSetupEvent());
        MixinRuntime.addConfiguration(mixinConfig());

        GameProfile owner = profile("Host");
        MinecraftServer server = new MinecraftServer(serverDir, owner);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD);
        ServerLevel nether = new ServerLevel(server, Level.NETHER);
        join(new ServerPlayer(overworld, owner), 0, 64, 0);
        join(new ServerPlayer(overworld, profile("Steve")), 10.5, 64, 5.5);
        join(new ServerPlayer(nether, profile("Alex")), 20, 70, -8);

        ServerPlayer player = server.getPlayerList().getPlayers().stream()
                .filter(p -> p.getGameProfile().name().equals(dying)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player named " + dying));
        System.out.println("== " + dying + " dies");
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
        Component deathMessage = player.getCombatTracker().getDeathMessage();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) p.displayClientMessage(deathMessage, false);
        server.runAllTasks();

        if (server.getPlayerList().getPlayers().contains(player)) {
            System.out.println("== " + dying + " respawns");
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
            server.runAllTasks();
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        System.out.println("== Ban list: " + server.getPlayerList().getBans().getEntries());
    }

    /**
     * The mixin config that the mod's neoforge.mods.toml names.
     */
    private static String mixinConfig() throws IOException {
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!config.find()) throw new IOException("neoforge.mods.toml names no mixin config");
            return config.group(1);
        }
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    private static void join(ServerPlayer player, double x, double y, double z) {
        player.setPos(x, y, z);
        player.level().getServer().getPlayerList().placeNewPlayer(player);
        System.out.println(player.getGameProfile().name() + " joined " + player.level().dimension().identifier() + " at " + player.position());
    }
}
