/*
 * Declares the mod's typed settings as CnfgKey constants, each carrying its file key, its default
 * and, for numbers, a min and max, then turns them into a commented schema and loads a server
 * config from it. createSchema reads every key's name and default from these constants, so the
 * schema and later lookups share one string per setting. init must run before any value is read:
 * it fills the shared static DB_SERVER_CNFG, which readers such as DB.sendErrorToOperators query
 * with the same key constants.
 */
package dev.prirebex.db;

import dev.prirebex.es.api.v0.config.cnfg.CnfgBuilder;
import dev.prirebex.es.api.v0.config.cnfg.CnfgKey;
import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;

import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * Holds only static state; the nested enums give the allowed values for the enum-typed settings.
 */
public class Cnfg {

    /**
     * Null until init runs, so a lookup made before the server starts dereferences null and throws
     * NullPointerException. Each server start replaces it with a freshly loaded config.
     */
    public static dev.prirebex.es.api.v0.config.cnfg.Cnfg DB_SERVER_CNFG = null;

    /**
     * MiniMessage markup put in front of the mod's messages, as sendErrorToOperators passes it to
     * MessageUtils; the trailing space separates it from the message text.
     */
    public static CnfgKey<String> DB_MOD_PREFIX = CnfgKey.ofString("mod_prefix",
            "<bold><white>[</white><gradient:#2F97DD:#026DCA>SI: Death Bolt</gradient><white>]</white></bold> ");

    public static CnfgKey<Boolean> ENABLE_LIGHTNING_BOLT = CnfgKey.ofBoolean("enable_lightning_bolt", true);
    public static CnfgKey<Boolean> BOLT_VISUAL = CnfgKey.ofBoolean("bolt_visual", true);

    public static CnfgKey<Boolean> SOUND_ENABLED = CnfgKey.ofBoolean("sound_enabled", true);
    public enum SoundScope {
        ALL,
        DIMENSION,
        RADIUS
    }
    /**
     * defineEnum takes the whole key, so the enum class and the RADIUS default come from here
     * rather than being repeated in createSchema.
     */
    public static CnfgKey<SoundScope> SOUND_SCOPE = CnfgKey.ofEnum("sound_scope", SoundScope.class, SoundScope.RADIUS);
    /**
     * Lower bound 0.0f with no practical upper bound, and a default of 10.0f. The bounds travel
     * with the key and reach defineFloat through minValue().floatValue() and
     * maxValue().floatValue().
     */
    public static CnfgKey<Float> SOUND_VOLUME = CnfgKey.ofFloat("sound_volume", 10.0f, 0.0f, Float.MAX_VALUE);
    /**
     * Same bounds as the volume, with a default of 1.0f.
     */
    public static CnfgKey<Float> SOUND_PITCH = CnfgKey.ofFloat("sound_pitch", 1.0f, 0.0f, Float.MAX_VALUE);

    /**
     * Defaults to an empty immutable list, so out of the box no world is excluded; entries are
     * world identifiers such as minecraft:the_end.
     */
    public static CnfgKey<List<String>> BLACKLISTED_WORLDS = CnfgKey.ofList("blacklisted_worlds", List.of());

    /**
     * Selects the single action taken on death; the message, title and punish settings below each
     * apply only to the actions named in their schema comments, for example MESSAGE_TYPE only with
     * MSG.
     */
    public enum DeathAction {
        NONE,
        MSG,
        KICK,
        BAN,
        TITLE
    }
    /**
     * MSG is the default action.
     */
    public static CnfgKey<DeathAction> DEATH_ACTION = CnfgKey.ofEnum("death_action", DeathAction.class, DeathAction.MSG);

    /**
     * Off by default, so the game's own death message stays unless this is turned on;
     * DEATH_MESSAGE only matters when it is on.
     */
    public static CnfgKey<Boolean>OVERRIDE_DEATH_MESSAGE = CnfgKey.ofBoolean("override_death_message", false);
    /**
     * %player% is the only placeholder the schema advertises for this text.
     */
    public static CnfgKey<String> DEATH_MESSAGE  = CnfgKey.ofString("death_message", "<red>☠ <b>%player%</b> died!");

    /**
     * The schema warns that MSG_BROADCAST together with OVERRIDE_DEATH_MESSAGE produces two chat
     * messages per death.
     */
    public enum MessageType {
        MSG_PRIVATE,
        MSG_BROADCAST,
        MSG_PRIVATE_ACTIONBAR,
        MSG_BROADCAST_ACTIONBAR
    }
    /**
     * The file key is msg_type, not message_type, so a config edited by hand must use that shorter
     * name.
     */
    public static CnfgKey<MessageType> MESSAGE_TYPE = CnfgKey.ofEnum("msg_type", MessageType.class, MessageType.MSG_BROADCAST);
    /**
     * Per its schema comment this one text serves the MSG, KICK and BAN actions alike.
     */
    public static CnfgKey<String> PUNISH_MESSAGE  = CnfgKey.ofString("punish_message", "<red>☠ You were killed/eliminated!");

    /**
     * Only read when DEATH_ACTION is TITLE, according to the schema.
     */
    public enum TitleType {
        TITLE_PRIVATE,
        TITLE_BROADCAST
    }
    public static CnfgKey<TitleType> TITLE_TYPE = CnfgKey.ofEnum("title_type", TitleType.class, TitleType.TITLE_BROADCAST);
    public static CnfgKey<String> TITLE_TITLE  = CnfgKey.ofString("title_title", "<red>%player%");
    public static CnfgKey<String> TITLE_SUBTITLE  = CnfgKey.ofString("title_subtitle", "<yellow>died because they weren't careful enough.");
    /**
     * The three title timings are in milliseconds, each floored at 0: with the defaults a title
     * fades in over 1000, stays 3000 and fades out over 1000, so 5000 ms in all.
     */
    public static CnfgKey<Long> TITLE_FADE_IN  = CnfgKey.ofLong("title_fade_in", 1000L, 0L, Long.MAX_VALUE);
    public static CnfgKey<Long> TITLE_STAY  = CnfgKey.ofLong("title_stay", 3000L, 0L, Long.MAX_VALUE);
    public static CnfgKey<Long> TITLE_FADE_OUT  = CnfgKey.ofLong("title_fade_out", 1000L, 0L, Long.MAX_VALUE);

    /**
     * Builds a fresh builder on each call, pairing every define with a withComment on the same key
     * string so each comment lines up with its entry. The banner and introduction are attached as
     * the comment of mod_prefix, the first entry defined. Adding a setting means declaring its
     * CnfgKey above and adding a define and a comment here.
     */
    private static CnfgBuilder createSchema() {
        // Each define and withComment returns the builder, so the whole schema is one chained
        // expression ending at the last withComment.
        return new CnfgBuilder()
                // Init / header
                .defineString(DB_MOD_PREFIX.key(), DB_MOD_PREFIX.defaultValue()).withComment(DB_MOD_PREFIX.key(), new String[]{
                        "   _____ _____     _____             _   _       ____        _ _   ",
                        "  / ____|_   _|_  |  __ \\           | | | |     |  _ \\      | | |  ",
                        " | (___   | | (_) | |  | | ___  __ _| |_| |__   | |_) | ___ | | |_ ",
                        "  \\___ \\  | |     | |  | |/ _ \\/ _` | __| '_ \\  |  _ < / _ \\| | __|",
                        "  ____) |_| |_ _  | |__| |  __/ (_| | |_| | | | | |_) | (_) | | |_ ",
                        " |_____/|_____(_) |_____/ \\___|\\__,_|\\__|_| |_| |____/ \\___/|_|\\__|",
                        "-------------------------------------------------------------------",
                        "           A Mod that spawns configurable Lightning Bolts",
                        "                       upon a player's death.",
                        "                      by Example Studios",
                        "-------------------------------------------------------------------",
                        "                         Main Configuration",
                        "-------------------------------------------------------------------",
                        "The Mod prefix is used in all messages sent by the mod. You can also use MiniMessage formatting codes to customize the appearance and functionality: https://docs.papermc.io/adventure/minimessage/format/"
                })

                // Ignition
                .defineBoolean(ENABLE_LIGHTNING_BOLT.key(), ENABLE_LIGHTNING_BOLT.defaultValue())
                .withComment(ENABLE_LIGHTNING_BOLT.key(), new String[]{"Whether the lightning bolt should be spawned on player death."})
                .defineBoolean(BOLT_VISUAL.key(), BOLT_VISUAL.defaultValue())
                .withComment(BOLT_VISUAL.key(), new String[]{"Whether the lightning bolt should only be visual or also deal damage to entities and set fires."})

                // Sound
                .defineBoolean(SOUND_ENABLED.key(), SOUND_ENABLED.defaultValue())
                .withComment(SOUND_ENABLED.key(), new String[]{"Whether the lightning bolt sound should be played on player death."})
                .defineEnum(SOUND_SCOPE)
                .withComment(SOUND_SCOPE.key(), new String[]{
                        "The scope of the sound effect.",
                        "ALL: plays the sound to all players on the Server. ",
                        "DIMENSION: plays the sound to all players in the same dimension. ",
                        "RADIUS: plays the sound to all players within a certain radius of the lightning bolt."
                })
                .defineFloat(SOUND_VOLUME.key(), SOUND_VOLUME.defaultValue(), SOUND_VOLUME.minValue().floatValue(), SOUND_VOLUME.maxValue().floatValue())
                .withComment(SOUND_VOLUME.key(), new String[]{"The volume of the lightning bolt sound effect."})
                .defineFloat(SOUND_PITCH.key(), SOUND_PITCH.defaultValue(), SOUND_PITCH.minValue().floatValue(), SOUND_PITCH.maxValue().floatValue())
                .withComment(SOUND_PITCH.key(), new String[]{"The pitch of the lightning bolt sound effect."})

                // Worlds
                .defineStringList(BLACKLISTED_WORLDS.key(), BLACKLISTED_WORLDS.defaultValue())
                .withComment(BLACKLISTED_WORLDS.key(), new String[]{"A list of worlds where no action should be taken upon a player's death. Use the world identifier (e.g., minecraft:overworld, minecraft:the_nether, minecraft:the_end)."})

                // Death Action
                .defineEnum(DEATH_ACTION)
                .withComment(DEATH_ACTION.key(), new String[]{
                        "The action to be taken upon a player's death.",
                        "NONE: No action is taken.",
                        "MSG: Sends a message to the player or broadcast to all players.",
                        "KICK: Kicks the player from the server. (World host is immune)",
                        "BAN: Bans the player from the server. (World host is immune)",
                        "TITLE: Displays a title and subtitle to the player or broadcast to all players."
                })

                // Death Message
                .defineBoolean(OVERRIDE_DEATH_MESSAGE.key(), OVERRIDE_DEATH_MESSAGE.defaultValue())
                .withComment(OVERRIDE_DEATH_MESSAGE.key(), new String[]{"Whether to override the default death message with a custom one."})
                .defineString(DEATH_MESSAGE.key(), DEATH_MESSAGE.defaultValue())
                .withComment(DEATH_MESSAGE.key(), new String[]{
                        "The custom death message to be displayed.",
                        "Supports MiniMessage formatting.",
                        "Available placeholder: %player%"
                })

                // Punish Message
                .defineEnum(MESSAGE_TYPE)
                .withComment(MESSAGE_TYPE.key(), new String[]{
                        "The type of message (punish_message) to be sent upon a player's death.",
                        "Requires: death_action = MSG",
                        "MSG_PRIVATE: Sends a private message to the player.",
                        "MSG_BROADCAST: Broadcasts a message to all players. (Selecting this AND overwriting the death message will lead to 2 Messages!)",
                        "MSG_PRIVATE_ACTIONBAR: Sends a private action bar message to the player.",
                        "MSG_BROADCAST_ACTIONBAR: Broadcasts an action bar message to all players."
                })
                .defineString(PUNISH_MESSAGE.key(), PUNISH_MESSAGE.defaultValue())
                .withComment(PUNISH_MESSAGE.key(), new String[]{
                        "The message to be sent upon a player's death.",
                        "Requires: death_action = MSG / KICK / BAN",
                        "Supports MiniMessage formatting.",
                        "Available placeholder: %player%"
                })

                // Title
                .defineEnum(TITLE_TYPE)
                .withComment(TITLE_TYPE.key(), new String[]{
                        "The type of title to be sent upon a player's death.",
                        "Requires: death_action = TITLE",
                        "TITLE_PRIVATE: Sends a private title to the player.",
                        "TITLE_BROADCAST: Broadcasts a title to all players."
                })
                .defineString(TITLE_TITLE.key(), TITLE_TITLE.defaultValue())
                .withComment(TITLE_TITLE.key(), new String[]{
                        "The title message to be displayed.",
                        "Requires: death_action = TITLE",
                        "Supports MiniMessage formatting.",
                        "Available placeholder: %player%"
                })
                .defineString(TITLE_SUBTITLE.key(), TITLE_SUBTITLE.defaultValue())
                .withComment(TITLE_SUBTITLE.key(), new String[]{
                        "The subtitle message to be displayed.",
                        "Requires: death_action = TITLE",
                        "Supports MiniMessage formatting.",
                        "Available placeholder: %player%"
                })
                .defineFloat(TITLE_FADE_IN.key(), TITLE_FADE_IN.defaultValue(), TITLE_FADE_IN.minValue().floatValue(), TITLE_FADE_IN.maxValue().floatValue())
                .withComment(TITLE_FADE_IN.key(), new String[]{
                        "The time (in milliseconds) it takes for the title to fade in.",
                        "Requires: death_action = TITLE"
                })
                .defineFloat(TITLE_STAY.key(), TITLE_STAY.defaultValue(), TITLE_STAY.minValue().floatValue(), TITLE_STAY.maxValue().floatValue())
                .withComment(TITLE_STAY.key(), new String[]{
                        "The time (in milliseconds) the title should stay visible.",
                        "Requires: death_action = TITLE"
                })
                .defineFloat(TITLE_FADE_OUT.key(), TITLE_FADE_OUT.defaultValue(), TITLE_FADE_OUT.minValue().floatValue(), TITLE_FADE_OUT.maxValue().floatValue())
                .withComment(TITLE_FADE_OUT.key(), new String[]{
                        "The time (in milliseconds) it takes for the title to fade out.",
                        "Requires: death_action = TITLE"
                });

    }

    /**
     * Called by DB.onServerStarting with the starting server, after file logging and the Adventure
     * audiences are set up. Being protected, it is reachable only from this package or from
     * subclasses.
     */
    protected static void init(MinecraftServer server) {
        // Loads the config named sidb_server from the relative path si/db/main.cnfg, using the
        // schema built just now.
        DB_SERVER_CNFG = CnfgManager.loadServerCnfg(
                "sidb_server",
                "si/db/main.cnfg",
                createSchema(),
                server
        );

        // A null result becomes a RuntimeException here, so a failed load stops the server-start
        // handler at once instead of leaving every later lookup to fail on a null config.
        if (DB_SERVER_CNFG == null) {
            throw new RuntimeException("Failed to load server config!");
        }
    }
}
