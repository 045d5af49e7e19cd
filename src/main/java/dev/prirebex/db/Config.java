package dev.prirebex.db;

import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "sidb")
public class Config {

    /**
     * One builder shared by every entry below; the order of the static fields is the order the
     * entries appear in the generated file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    //Config File Version
    //DO NOT TOUCH!!!
    private static final ModConfigSpec.ConfigValue<Integer> CONFIG_VERSION = BUILDER
            .comment("    _____ _____     _____             _   _       ____        _ _   ")
            .comment("   / ____|_   _|_  |  __ \\           | | | |     |  _ \\      | | |  ")
            .comment("  | (___   | | (_) | |  | | ___  __ _| |_| |__   | |_) | ___ | | |_ ")
            .comment("   \\___ \\  | |     | |  | |/ _ \\/ _` | __| '_ \\  |  _ < / _ \\| | __|")
            .comment("   ____) |_| |_ _  | |__| |  __/ (_| | |_| | | | | |_) | (_) | | |_ ")
            .comment("  |_____/|_____(_) |_____/ \\___|\\__,_|\\__|_| |_| |____/ \\___/|_|\\__|")
            .comment("                                                                    ")
            .comment(" -------------------------------------------------------------------")
            .comment(" Wiki: https://wiki.mod-docs.example/deathbolt")
            .comment(" -------------------------------------------------------------------")
            .comment(" Config Version. DO NOT TOUCH UNDER ANY CIRCUMSTANCES!")
            .define("configVersion", 1);

    //Mod Prefix
    //Used when sending any type of message
    private static final ModConfigSpec.ConfigValue<String> MOD_PREFIX = BUILDER
            .comment(" The prefix of the mod when sending any message. Can be left empty.\n Supports MiniMessage Formatting (https://docs.papermc.io/adventure/minimessage/format/)")
            .define("modPrefix", "<bold><white>[</white><gradient:#2F97DD:#026DCA>SI: Death Bolt</gradient><white>]</white></bold> ");

    //Lightning Bolt
    //Should a lightning bolt be spawned when a player dies?
    private static final ModConfigSpec.BooleanValue ENABLE_LIGHTNING_BOLT = BUILDER
            .comment(" Whether a Lightning Bolt should be spawned at the players death location.")
            .define("enableLightningBolt", true);

    //Bolt Visual
    //Should the lightning bolt only be visual?
    private static final ModConfigSpec.BooleanValue BOLT_VISUAL =  BUILDER
            .comment(" Whether the Lightning Bolt should only be visual and therefore should not damage entities or burn Items.\n IMPORTANT: enableLightningBolt must be true")
            .define("boltVisual", true);

    //Sound Global
    //Is the Thunder Sound Global
    private static final ModConfigSpec.BooleanValue SOUND_GLOBAL = BUILDER
            .comment(" Whether the Lightning Bolt should be heard from anywhere in the world or not.\n (Cannot be heard if a player is in a different dimension)\n IMPORTANT: enableLightningBolt must be true")
            .define("globalSound", false);

    //Blacklisted Worlds
    //Players dying in worlds that are in this array will not be struck by lightning
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_WORLD_STRINGS = BUILDER
            .comment(" Worlds in which a Lightning Bolt should NOT strike upon a player's death")
            .defineListAllowEmpty("blacklistedWorlds", List.of(""), o -> o instanceof String);
    /**
     * Constant names are matched as strings by the death handler after changeValues converts them
     * with toString, so renaming a constant silently sends that case to the operator error branch.
     */
    protected enum DeathAction {
        NONE,
        MSG,
        KICK,
        BAN,

        TITLE
    }

    // Death Action
    // What happens when a player dies
    private static final ModConfigSpec.EnumValue<DeathAction> DEATH_ACTION = BUILDER
            .comment(" What action should be taken upon a player's death?")
            .defineEnum("deathAction", DeathAction.MSG, DeathAction.values());

    /**
     * Constant names are compared as text in the death handler; keep them in step with its msgType
     * switch.
     */
    protected enum MessageType {
        MSG_PRIVATE,
        MSG_BROADCAST,
        MSG_PRIVATE_ACTIONBAR,
        MSG_BROADCAST_ACTIONBAR
    }

    //Override Vanilla Death Message
    //Should the Vanilla Death Message be overridden if "MSG" is chosen as Death Action?
    private static final ModConfigSpec.BooleanValue OVERRIDE_DEATH_MESSAGE = BUILDER
            .comment(" Whether the vanilla death message should be overridden or not.\n Use punishMessage to configure the sent message.\n IMPORTANT: Using deathAction MSG will result in 2 messages")
            .define("overrideDeathMessage", false);

    //Message Type
    //Who should see the Death Message
    private static final ModConfigSpec.EnumValue<MessageType> MESSAGE_TYPE = BUILDER
            .comment(" What type of message should be sent upon a player's death?\n IMPORTANT: deathAction must be MSG")
            .defineEnum("msgType", MessageType.MSG_BROADCAST, MessageType.values());

    //Message
    //What message should be sent upon a player's death
    private static final ModConfigSpec.ConfigValue<String> PUNISH_MESSAGE = BUILDER
            .comment(" Message to be sent upon a player's death.\n Supports MiniMessage Formatting (https://docs.papermc.io/adventure/minimessage/format/)\n Available Placeholders: %player%\n IMPORTANT: deathAction must either be KICK, BAN or MSG")
            .define("punishMessage", "<red>☠ <b>%player%</b> died!");

    /**
     * TITLE_PRIVATE has an empty branch in the death handler, so choosing it currently shows no
     * title to anyone.
     */
    protected enum TitleType {
        TITLE_PRIVATE,
        TITLE_BROADCAST
    }

    //Title Type
    //Who should see the Title
    private static final ModConfigSpec.EnumValue<TitleType> TITLE_TYPE = BUILDER
            .comment(" What type of title should be sent upon a player's death?\n IMPORTANT: deathAction must be TITLE")
            .defineEnum("titleType", TitleType.TITLE_BROADCAST, TitleType.values());

    //Title Title
    //The title that is shown
    private static final ModConfigSpec.ConfigValue<String> TITLE_TITLE = BUILDER
            .comment(" The message that the title should show.\n Supports MiniMessage Formatting (https://docs.papermc.io/adventure/minimessage/format/)\n Available Placeholders: %player%\n IMPORTANT: deathAction must be TITLE")
            .define("titleTitle", "<red>%player%");

    //Title Subtitle
    //The subtitle that is shown
    private static final ModConfigSpec.ConfigValue<String> TITLE_SUBTITLE = BUILDER
            .comment(" The message that the subtitle should show.\n Supports MiniMessage Formatting (https://docs.papermc.io/adventure/minimessage/format/)\n Available Placeholders: %player%\n IMPORTANT: deathAction must be TITLE")
            .define("titleSubtitle", "<yellow>died because they weren't careful enough.");

    //Title Fade in
    //How long the fade in animation should take
    private static final ModConfigSpec.LongValue TITLE_FADE_IN = BUILDER
            .comment(" How long (in milliseconds) the title fade in animation should be.\n IMPORTANT: deathAction must be TITLE")
            .defineInRange("titleFadeIn", 1000L, 0, Long.MAX_VALUE);

    //Title Stay
    //How long the title should stay
    private static final ModConfigSpec.LongValue TITLE_STAY = BUILDER
            .comment(" How long (in milliseconds) the title fade in animation should be.\n IMPORTANT: deathAction must be TITLE")
            .defineInRange("titleStay", 3000L, 0, Long.MAX_VALUE);

    //Title Fade out
    //How long the fade out animation should take
    private static final ModConfigSpec.LongValue TITLE_FADE_OUT = BUILDER
            .comment(" How long (in milliseconds) the title fade in animation should be.\n IMPORTANT: deathAction must be TITLE")
            .defineInRange("titleFadeOut", 1000L, 0, Long.MAX_VALUE);


    /**
     * Every define call on BUILDER above must run before this build; an entry added after this
     * line is not part of the spec and its get() will not return a loaded value.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Plain copies of the spec values, filled only by changeValues; they keep Java defaults (0,
     * false, null) until the first Loading event, so reading them earlier sees null arrays and
     * strings.
     */
    public static int configVersion;
    public static String modPrefix;
    public static boolean enableLightningBolt;
    public static boolean boltVisual;
    public static boolean soundGlobal;
    /**
     * The default list holds one empty string rather than being empty, so the blacklist loop
     * always has at least one entry to compare against unless the file is edited.
     */
    public static String[] blacklistedWorlds;
    public static boolean overrideDeathMessage;
    /**
     * Stored as the enum constant name, for example "MSG", so the death handler can switch on
     * plain strings.
     */
    public static String deathAction;
    public static String msgType;
    public static String punishMessage;
    public static String titleType;
    public static String titleTitle;
    public static String titleSubtitle;
    public static long titleFadeIn;
    public static long titleStay;
    public static long titleFadeOut;

    /**
     * Both initial load and a later file reload refresh the cached fields, so edits made while the
     * server runs take effect without a restart.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        changeValues();
    }

    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) {
        changeValues();
    }

    //So that the variables with the actual numbers in them can be used everywhere without having to call .get() directly
    private static void changeValues() {
        configVersion = CONFIG_VERSION.get();
        modPrefix = MOD_PREFIX.get();
        enableLightningBolt = ENABLE_LIGHTNING_BOLT.get();
        boltVisual = BOLT_VISUAL.get();
        soundGlobal = SOUND_GLOBAL.get();
        // Copied into a new array each time, so a reload replaces the whole array instead of
        // changing the one a reader may be iterating.
        blacklistedWorlds = BLACKLISTED_WORLD_STRINGS.get().toArray(new String[0]);
        overrideDeathMessage = OVERRIDE_DEATH_MESSAGE.get();
        // toString on an enum without an override gives the constant name, which is what the
        // string switch cases match.
        deathAction = DEATH_ACTION.get().toString();
        msgType = MESSAGE_TYPE.get().toString();
        punishMessage = PUNISH_MESSAGE.get();
        titleType = TITLE_TYPE.get().toString();
        titleTitle = TITLE_TITLE.get();
        titleSubtitle = TITLE_SUBTITLE.get();
        // The fade, stay and fade-out values are read in milliseconds; the range check keeps them
        // between 0 and Long.MAX_VALUE.
        titleFadeIn = TITLE_FADE_IN.get();
        titleStay = TITLE_STAY.get();
        titleFadeOut = TITLE_FADE_OUT.get();
    }
}
