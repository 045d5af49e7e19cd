package dev.prirebex.es.api.v0.util;

import dev.prirebex.db.DB;

import java.time.Duration;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Every overload parses its strings as MiniMessage and sends through the Adventure audience found
 * by player UUID. The ServerPlayer forms take the UUID from the player, so both forms reach the
 * same audience.
 */
public class TitleUtils {

    /**Send Title to a Player.
     *
     * @param player server player to display title
     * @param title main title, supports minimessage
     * @param subtitle subtile of title, supports minimessage
     * @param fadein time to fade in (ms)
     * @param stay time to stay (ms)
     * @param fadeout time to fade out (ms)
     * */
    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        // The timings are given in milliseconds and wrapped as Durations. A fadein of 500 gives a
        // half-second fade; Adventure then converts the durations to game ticks when sending.
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize(subtitle);

        // The @NotNull marks on the long parameters have no effect, since primitives cannot be
        // null; negative values reach Duration.ofMillis unchanged.
        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        DB.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param player server player to display title
     * @param title main title, supports minimessage
     * @param fadein time to fade in (ms)
     * @param stay time to stay (ms)
     * @param fadeout time to fade out (ms)
     * */
    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = DB.mm.deserialize(title);
        // With no subtitle given, an empty MiniMessage string stands in for it, so the title is
        // always sent with a subtitle part.
        Component subtitleComp = DB.mm.deserialize("");

        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        DB.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param uuid UUID of player to display title
     * @param title main title, supports minimessage
     * @param subtitle subtile of title, supports minimessage
     * @param fadein time to fade in (ms)
     * @param stay time to stay (ms)
     * @param fadeout time to fade out (ms)
     * */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize(subtitle);

        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        // This form looks up the audience by UUID alone, so the caller does not need a
        // ServerPlayer object, only the UUID.
        DB.adventure.player(uuid).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param uuid UUID of player to display title
     * @param title main title, supports minimessage
     * @param fadein time to fade in (ms)
     * @param stay time to stay (ms)
     * @param fadeout time to fade out (ms)
     * */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize("");

        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        DB.adventure.player(uuid).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param player server player to display title
     * @param title main title, supports minimessage
     * @param subtitle subtile of title, supports minimessage
     * */
    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title, @NotNull String subtitle) {
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize(subtitle);

        // When no timings are given, the default is 1000 ms fade in, 3000 ms stay and 1000 ms fade
        // out, so the title is shown for about 5 seconds in all. The four no-timing overloads
        // repeat these values, so a change must be made in each of them.
        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(1000), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        DB.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param player server player to display title
     * @param title main title, supports minimessage
     * */
    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title) {
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize("");

        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(1000), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        DB.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param uuid UUID of player to display title
     * @param title main title, supports minimessage
     * @param subtitle subtile of title, supports minimessage
     * */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull String subtitle) {
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize(subtitle);

        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(1000), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        DB.adventure.player(uuid).showTitle(adventureTitle);
    }

    /**Send Title to a Player.
     *
     * @param uuid UUID of player to display title
     * @param title main title, supports minimessage
     * */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title) {
        Component titleComp = DB.mm.deserialize(title);
        Component subtitleComp = DB.mm.deserialize("");

        Title adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(Duration.ofMillis(1000), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        DB.adventure.player(uuid).showTitle(adventureTitle);
    }
}
