/*
 * Checks the death handler end to end on a TestServer. Each test writes a few config lines, has a
 * player or another entity die, sometimes has a player respawn, and then inspects the levels'
 * entity lists, the players' received lines and the ban list. Received lines are text such as
 * "chat: ...", "title: ..." or "sound: ...", so the assertions compare strings. heard keeps only
 * thunder lines, and TestServer.messages keeps everything except sounds. Keys a test leaves out of
 * its lines load their defaults, which several expectations rely on.
 */
package dev.prirebex.db;

import static dev.prirebex.db.TestServer.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerDeathTest {

    /**
     * Matching only this prefix lets heard find the thunder line whatever volume and pitch follow
     * it.
     */
    private static final String THUNDER = "sound: minecraft:entity.lightning_bolt.thunder (MASTER, ";
    /**
     * The tests expect %player% to be replaced by the name. Chat, action bar and disconnect lines
     * show the <red> tag stripped, while the ban reason keeps it.
     */
    private static final String PUNISH = "punish_message = \"<red>%player% was eliminated\"";

    /**
     * JUnit gives each test a fresh directory, so each config file starts from nothing.
     */
    @TempDir
    Path dir;

    private static List<String> heard(ServerPlayer player) {
        return player.received.stream().filter(line -> line.startsWith(THUNDER)).toList();
    }

    @Test
    void deathStrikesASilentVisualBoltAtTheBlockPosition() throws IOException {
        TestServer server = TestServer.start(dir);
        server.die(server.steve);

        LightningBolt bolt = (LightningBolt) server.overworld.entities.get(0);
        // Steve stands at (10.5, 64, 5.5), but the bolt lands at (10.0, 64.0, 5.0), the corner of
        // his block, so the strike position is taken from the block and not the exact position.
        assertEquals("lightning_bolt at Vec3[x=10.0, y=64.0, z=5.0], silent, visual only", bolt.toString());
    }

    @Test
    void disabledBoltStrikesNothingAndPlaysNoThunder() throws IOException {
        // Sound settings keep their defaults here, yet Steve receives nothing, so turning the bolt
        // off also silences the thunder.
        TestServer server = TestServer.start(dir, "enable_lightning_bolt = false", "death_action = NONE");
        server.die(server.steve);

        assertEquals(List.of(), server.overworld.entities);
        assertEquals(List.of(), server.steve.received);
    }

    @Test
    void otherEntitiesDeathsAreIgnored() throws IOException {
        TestServer server = TestServer.start(dir);
        // A non-player living entity, whose death must strike no bolt and send nothing.
        LivingEntity zombie = new LivingEntity(new EntityType<>("zombie"), server.overworld);
        server.die(zombie);

        assertEquals(List.of(), server.overworld.entities);
        assertEquals(List.of(), server.host.received);
    }

    @Test
    void soundScopesReachTheirPlayersWithVolumeAndPitch() throws IOException {
        // Who hears the thunder, in the order host, Steve, Alex. ALL reaches all three, DIMENSION
        // reaches only the two overworld players, and RADIUS reaches only Steve, leaving out the
        // host about 30 blocks away at x 40.
        Map<String, List<Boolean>> heardByHostSteveAlex = Map.of(
                "ALL", List.of(true, true, true),
                "DIMENSION", List.of(true, true, false),
                "RADIUS", List.of(false, true, false));
        for (Map.Entry<String, List<Boolean>> scope : heardByHostSteveAlex.entrySet()) {
            // Each scope gets its own subdirectory, so each server reads its own config file.
            TestServer server = TestServer.start(dir.resolve(scope.getKey()), "sound_scope = " + scope.getKey(),
                    "sound_volume = 1.0", "sound_pitch = 1.5");
            server.die(server.steve);
            server.stop();

            List<ServerPlayer> players = List.of(server.host, server.steve, server.alex);
            for (int i = 0; i < players.size(); i++) {
                // The configured volume 1.0 and pitch 1.5 appear unchanged in the sound line.
                List<String> expected = heardByHostSteveAlex.get(scope.getKey()).get(i) ? List.of(THUNDER + "volume 1.0, pitch 1.5)") : List.of();
                assertEquals(expected, heard(players.get(i)), scope.getKey() + " " + i);
            }
        }
    }

    @Test
    void disabledSoundPlaysNoThunder() throws IOException {
        TestServer server = TestServer.start(dir, "sound_enabled = false", "sound_scope = ALL");
        server.die(server.steve);

        assertEquals(List.of(), heard(server.steve));
        // The bolt still strikes with sound off, so sound_enabled and the bolt are independent.
        assertEquals(1, server.overworld.entities.size());
    }

    @Test
    void blacklistedWorldDeathAndRespawnDoNothing() throws IOException {
        TestServer server = TestServer.start(dir, "blacklisted_worlds = [\"minecraft:the_nether\", \"minecraft:the_end\"]",
                "death_action = TITLE", "title_type = TITLE_PRIVATE", "sound_scope = ALL");
        server.die(server.alex);
        server.respawn(server.alex);
        assertEquals(List.of(), server.nether.entities);
        // Alex is in the blacklisted nether, so neither his death nor his respawn strikes a bolt
        // or sends the private title.
        assertEquals(List.of(), server.alex.received);

        server.die(server.steve);
        server.respawn(server.steve);
        assertEquals(1, server.overworld.entities.size());
        // Steve in the overworld gets the bolt and exactly one message, the title sent on respawn.
        assertEquals(1, messages(server.steve).size());
    }

    @Test
    void messageTypesReachTheirPlayers() throws IOException {
        String expected = "Steve was eliminated";
        // Private types reach only Steve and carry the "[SI: Death Bolt]" prefix. Broadcasts reach
        // the host and Steve without it.
        Map<String, List<String>> hostAndSteve = Map.of(
                "MSG_PRIVATE", List.of("", "chat: [SI: Death Bolt] " + expected),
                "MSG_BROADCAST", List.of("chat: " + expected, "chat: " + expected),
                "MSG_PRIVATE_ACTIONBAR", List.of("", "action bar: [SI: Death Bolt] " + expected),
                "MSG_BROADCAST_ACTIONBAR", List.of("action bar: " + expected, "action bar: " + expected));
        for (Map.Entry<String, List<String>> type : hostAndSteve.entrySet()) {
            TestServer server = TestServer.start(dir.resolve(type.getKey()), "msg_type = " + type.getKey(), PUNISH);
            server.die(server.steve);
            server.stop();

            // Joining the host's lines turns no message into "", which matches the empty
            // expectation for private types; a broadcast that arrived twice would fail.
            assertEquals(type.getValue().get(0), String.join("", messages(server.host)), type.getKey());
            assertEquals(List.of(type.getValue().get(1)), messages(server.steve), type.getKey());
        }
    }

    @Test
    void kickDisconnectsThePlayerButNotTheWorldHost() throws IOException {
        TestServer server = TestServer.start(dir, "death_action = KICK", PUNISH);
        server.die(server.steve);
        server.die(server.host);

        assertEquals(List.of("disconnect: [SI: Death Bolt] Steve was eliminated"), messages(server.steve));
        assertEquals(List.of("chat: [SI: Death Bolt] You cannot be kicked as the world host."), messages(server.host));
        // The host is refused with a chat notice instead of a kick, so only Steve leaves the
        // player list.
        assertEquals(List.of(server.host, server.alex), server.server.getPlayerList().getPlayers());
    }

    @Test
    void banListsAndDisconnectsThePlayerButNotTheWorldHost() throws IOException {
        TestServer server = TestServer.start(dir, "death_action = BAN", PUNISH);
        server.die(server.steve);
        server.die(server.host);

        UserBanListEntry entry = server.server.getPlayerList().getBans().getEntries().get(0);
        assertEquals(server.steve.getUUID(), entry.user().id());
        assertEquals("<red>Steve was eliminated", entry.reason());
        // Only Steve is banned; the host's death adds no entry.
        assertEquals(1, server.server.getPlayerList().getBans().getEntries().size());
        assertEquals(List.of("disconnect: [SI: Death Bolt] Steve was eliminated"), messages(server.steve));
        assertEquals(List.of("chat: [SI: Death Bolt] You cannot be banned as the world host."), messages(server.host));
        assertEquals(List.of(server.host, server.alex), server.server.getPlayerList().getPlayers());
    }

    @Test
    void titleBroadcastReachesOthersOnDeathAndThePlayerOnRespawn() throws IOException {
        TestServer server = TestServer.start(dir, "death_action = TITLE", "title_type = TITLE_BROADCAST",
                "title_subtitle = \"fell\"", "title_fade_in = 500", "title_stay = 2000.0", "title_fade_out = 250");
        // Fade in 500 and stay 2000.0 both print as whole milliseconds.
        String title = "title: Steve / fell (fade in 500 ms, stay 2000 ms, fade out 250 ms)";
        server.die(server.steve);
        assertEquals(List.of(title), messages(server.host));
        assertEquals(List.of(title), messages(server.alex));
        // A broadcast title skips the dying player at death.
        assertEquals(List.of(), messages(server.steve));

        server.respawn(server.steve);
        assertEquals(List.of(title), messages(server.steve));
        // On respawn only Steve gets the title; the host gets no second copy.
        assertEquals(1, messages(server.host).size());
    }

    @Test
    void titlePrivateReachesOnlyThePlayerOnRespawn() throws IOException {
        TestServer server = TestServer.start(dir, "death_action = TITLE", "title_type = TITLE_PRIVATE");
        server.die(server.steve);
        server.respawn(server.steve);

        assertEquals(List.of(), messages(server.host));
        // With nothing configured but the action and type, the default subtitle and the default
        // times of 1000, 3000 and 1000 ms apply.
        assertEquals(List.of("title: Steve / died because they weren't careful enough. (fade in 1000 ms, stay 3000 ms, fade out 1000 ms)"),
                messages(server.steve));
    }

    @Test
    void noneTakesNoAction() throws IOException {
        TestServer server = TestServer.start(dir, "death_action = NONE");
        server.die(server.steve);
        server.respawn(server.steve);

        assertEquals(List.of(), messages(server.steve));
        assertEquals(List.of(), messages(server.host));
        // NONE sends nothing on death or respawn, but the bolt still strikes.
        assertEquals(1, server.overworld.entities.size());
    }

    @Test
    void deathMessageIsOverriddenForPlayersOnly() throws IOException {
        TestServer server = TestServer.start(dir, "override_death_message = true", "death_message = \"<red>%player% is gone\"");
        // The override is in place before anyone dies: Steve's message uses the configured text
        // with the <red> tag stripped, while a zombie keeps its own text.
        assertEquals("Steve is gone", server.steve.getCombatTracker().getDeathMessage().getString());
        LivingEntity zombie = new LivingEntity(new EntityType<>("zombie"), server.overworld);
        assertEquals("zombie died", zombie.getCombatTracker().getDeathMessage().getString());
        server.stop();

        TestServer vanilla = TestServer.start(dir.resolve("vanilla"), "override_death_message = false");
        // With the override off, Steve's message is the plain one.
        assertEquals("Steve died", vanilla.steve.getCombatTracker().getDeathMessage().getString());
    }
}
