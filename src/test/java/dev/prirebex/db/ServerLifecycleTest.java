/*
 * Checks setup logging, the first config write, reloading on each start, fallback for bad values,
 * and the log file across stops and starts. Tests read the generated files under si/db in the temp
 * directory: main.cnfg for the config and logs/sidb.log for the log, which log() returns whole.
 */
package dev.prirebex.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.LightningBolt;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerLifecycleTest {

    @TempDir
    Path dir;

    private String log() throws IOException {
        return Files.readString(dir.resolve("si/db/logs/sidb.log"));
    }

    @Test
    void commonSetupLogsTheModAndVersion() {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to catch the console line, and restored in finally so
        // a failing post cannot leave later tests writing into the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            // Touching TestServer.MOD_BUS runs TestServer's static block, which constructs the mod
            // on that bus first.
            TestServer.MOD_BUS.post(new FMLCommonSetupEvent());
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("Initializing Mod SI: Death Bolt (Version: 2.0.0-26.2-neoforge) by Example Studios"));
    }

    @Test
    void firstStartWritesEveryEntryInOrderWithItsComments() throws IOException {
        TestServer.start(dir).stop();

        List<String> lines = Files.readAllLines(dir.resolve("si/db/main.cnfg"));
        List<String> keys = lines.stream().filter(line -> line.contains(" = ") && !line.startsWith("#"))
                .map(line -> line.substring(0, line.indexOf(" = "))).toList();
        // The key order must match the order the schema defines, since the writer follows it.
        assertEquals(List.of("mod_prefix", "enable_lightning_bolt", "bolt_visual", "sound_enabled", "sound_scope",
                "sound_volume", "sound_pitch", "blacklisted_worlds", "death_action", "override_death_message",
                "death_message", "msg_type", "punish_message", "title_type", "title_title", "title_subtitle",
                "title_fade_in", "title_stay", "title_fade_out"), keys);
        // The first line belongs to the comment block written above mod_prefix, the first key.
        assertEquals("#    _____ _____     _____             _   _       ____        _ _   ", lines.get(0));
        String text = String.join("\n", lines);
        assertTrue(text.contains("SI: Death Bolt</gradient><white>]</white></bold> \"\n"));
        assertTrue(text.contains("# The time (in milliseconds) the title should stay visible.\n"
                + "# Requires: death_action = TITLE\ntitle_stay = 3000.0"));
        // An empty list default is written as [].
        assertTrue(text.contains("blacklisted_worlds = []\n"));
        assertTrue(Files.exists(dir.resolve("si/db/logs/sidb.log")));
    }

    @Test
    void everyStartReadsTheEditedFileAndReplacesTheConfig() throws IOException {
        TestServer first = TestServer.start(dir, "death_action = NONE");
        first.die(first.steve);
        first.stop();
        assertEquals(List.of(), TestServer.messages(first.host));

        Files.writeString(dir.resolve("si/db/main.cnfg"), "# edited\nmsg_type = MSG_BROADCAST\n"
                + "punish_message = \"<red>\\\"%player%\\\" = out\"\nblacklisted_worlds = [\"minecraft:the_end\", \"a:b\"]\n");
        // With no lines, start leaves the edited file alone, so this start reads the edits instead
        // of keeping the previous config.
        TestServer second = TestServer.start(dir);
        second.die(second.steve);
        second.stop();
        // The escaped quotes and the "=" inside the punish message survive parsing.
        assertEquals(List.of("chat: \"Steve\" = out"), TestServer.messages(second.host));
        assertEquals(List.of("minecraft:the_end", "a:b"), Cnfg.DB_SERVER_CNFG.getStringList(Cnfg.BLACKLISTED_WORLDS));
    }

    @Test
    void unreadableOrOutOfBoundsValuesKeepTheirDefaultWithAWarning() throws IOException {
        TestServer server = TestServer.start(dir, "death_action = EXPLODE", "sound_volume = loud",
                "sound_pitch = -1.0", "bolt_visual = yes", "title_stay = -5", "sound_scope = ALL");
        server.die(server.steve);
        server.stop();

        LightningBolt bolt = (LightningBolt) server.overworld.entities.get(0);
        assertTrue(bolt.isVisualOnly());
        // Volume 10.0 and pitch 1.0 are the defaults that the rejected sound values fall back to.
        assertTrue(server.alex.received.contains("sound: minecraft:entity.lightning_bolt.thunder (MASTER, volume 10.0, pitch 1.0)"));
        assertEquals(List.of("chat: ☠ You were killed/eliminated!"), TestServer.messages(server.alex));
        // title_stay is stored as a float, and getLong reads it as 3000.
        assertEquals(3000L, Cnfg.DB_SERVER_CNFG.getLong(Cnfg.TITLE_STAY));
        String log = log();
        for (String key : List.of("death_action", "sound_volume", "sound_pitch", "bolt_visual", "title_stay")) {
            assertTrue(log.contains("[WARN] [cnfg] Config 'sidb_server': invalid value") && log.contains("for '" + key + "'"), key);
        }
        assertFalse(log.contains("for 'sound_scope'"));
    }

    @Test
    void stopClosesTheLogAndTheNextStartOpensItAgain() throws IOException {
        TestServer.start(dir).stop();
        DB.LOGGER.debug("logged while stopped");
        // Debug lines go only to the file, so a line logged after stop closed the file appears
        // nowhere.
        assertFalse(log().contains("logged while stopped"));

        TestServer server = TestServer.start(dir);
        server.die(server.steve);
        server.stop();
        String log = log();
        // The next start appends to the same file, so the creation line from the first start is
        // still there.
        assertTrue(log.contains("Created config 'sidb_server'"));
        // BlockPos (10, 64, 5) is Steve's position 10.5, 64, 5.5 floored.
        assertTrue(log.contains("Processing death for player 'Steve' in minecraft:overworld at BlockPos[x=10, y=64, z=5]."));
        assertFalse(log.contains("logged while stopped"));
    }
}
