/*
 * Turns a CnfgBuilder schema into a file on disk, and that file back into a Cnfg. loadServerCnfg
 * first writes every default through write and format if the file is absent. It then reads each
 * "key = value" line into a map of raw strings and runs each schema entry's text through parse,
 * which picks a parser by the runtime type of the entry's default. quote and unquote undo each
 * other, so a single-line string written by format reads back unchanged.
 */
package dev.prirebex.es.api.v0.config.cnfg;

import dev.prirebex.es.api.v0.logger.Logger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;

/**
 * Reads and writes config files: "# " comment lines above each "key = value" line, strings in
 * double quotes, lists as ["a", "b"], enums by constant name.
 */
public class CnfgManager {

    private static final Logger LOGGER = new Logger("cnfg");
    /**
     * A whole double-quoted string in which a backslash escapes whatever character follows it;
     * group 1 is the text between the quotes, still escaped.
     */
    private static final Pattern QUOTED = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    /**
     * Loads the file at path under the server's directory, writing it with every default first if
     * it is missing. A value that is missing, unreadable or out of its bounds takes its default.
     *
     * @return the loaded config, or null if the file cannot be read or written
     */
    public static Cnfg loadServerCnfg(String name, String path, CnfgBuilder builder, MinecraftServer server) {
        Path file = server.getServerDirectory().resolve(path);
        Map<String, Object> values = new HashMap<>();
        try {
            // Only a missing file gets the defaults. An existing file is left as it is, so an
            // entry added to the schema later stays absent from it and loads its default with a
            // "no value" warning.
            if (Files.notExists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, write(builder));
                LOGGER.info("Created config '" + name + "' at " + file + ".");
            }
            Map<String, String> read = new HashMap<>();
            for (String line : Files.readAllLines(file)) {
                int equals = line.indexOf('=');
                // Blank lines, lines starting with "#" and lines whose first "=" is absent or at
                // index 0 are skipped. Splitting at the first "=" lets a value contain one:
                // punish_message = "<red>\"%player%\" = out" keeps the key punish_message. A
                // repeated key keeps its last value, and keys the schema lacks are read but never
                // used.
                if (!line.isBlank() && !line.startsWith("#") && equals > 0) {
                    read.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
            builder.entries.forEach((key, entry) -> {
                // A key absent from the file and a value that parse rejects both end up null here
                // and take the default; the warning tells the two cases apart.
                Object value = read.containsKey(key) ? parse(entry, read.get(key)) : null;
                if (value == null) {
                    LOGGER.warn("Config '" + name + "': " + (read.containsKey(key) ? "invalid value '" + read.get(key) + "'" : "no value")
                            + " for '" + key + "', using the default " + format(entry.defaultValue()) + ".");
                    value = entry.defaultValue();
                }
                values.put(key, value);
            });
        } catch (IOException e) {
            LOGGER.warn("Could not load config '" + name + "' from " + file + ": " + e.getMessage());
            // An unreadable or unwritable file fails the whole load instead of falling back to
            // defaults, so callers get null.
            return null;
        }
        return new Cnfg(values);
    }

    private static String write(CnfgBuilder builder) {
        StringBuilder text = new StringBuilder();
        builder.entries.forEach((key, entry) -> {
            // Each comment line gets "# " in front of it, and each entry is followed by a blank
            // line.
            for (String line : builder.comments.getOrDefault(key, new String[0])) text.append("# ").append(line).append('\n');
            text.append(key).append(" = ").append(format(entry.defaultValue())).append("\n\n");
        });
        return text.toString();
    }

    private static String format(Object value) {
        if (value instanceof String string) return quote(string);
        if (value instanceof List<?> list) {
            return "[" + String.join(", ", list.stream().map(item -> quote((String) item)).toList()) + "]";
        }
        // Floats and booleans fall through to String.valueOf, so a default of 3000f is written as
        // 3000.0, which parse reads back.
        return value instanceof Enum<?> constant ? constant.name() : String.valueOf(value);
    }

    private static String quote(String string) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added before each quote would be doubled as well. For example, a"b becomes "a\"b".
        return "\"" + string.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String unquote(String raw) {
        Matcher matcher = QUOTED.matcher(raw);
        // Text that is not one whole quoted string comes back unchanged, so bare words such as
        // NONE and unquoted strings are accepted.
        return matcher.matches() ? matcher.group(1).replaceAll("\\\\(.)", "$1") : raw;
    }

    /**
     * @return the value, or null if raw is not a value of the entry's type within its bounds
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(CnfgBuilder.Entry entry, String raw) {
        Object defaultValue = entry.defaultValue();
        try {
            if (defaultValue instanceof Boolean) {
                // Only exact lower-case true or false pass; yes or True fall back to the default.
                return raw.equals("true") || raw.equals("false") ? Boolean.valueOf(raw) : null;
            }
            if (defaultValue instanceof Float) {
                // parseFloat accepts 500 as well as 2000.0. Its NumberFormatException is an
                // IllegalArgumentException, so it lands in the catch.
                float value = Float.parseFloat(raw);
                // NaN fails both comparisons, so it is rejected like any out-of-bounds value.
                return value >= entry.min() && value <= entry.max() ? value : null;
            }
            if (defaultValue instanceof Enum<?> constant) {
                // getDeclaringClass gives the enum class even for constants with bodies. An
                // unknown name throws IllegalArgumentException, so parse returns null.
                return Enum.valueOf((Class) constant.getDeclaringClass(), unquote(raw));
            }
            if (defaultValue instanceof List<?>) {
                if (!raw.startsWith("[") || !raw.endsWith("]")) return null;
                List<String> list = new ArrayList<>();
                Matcher matcher = QUOTED.matcher(raw);
                while (matcher.find()) list.add(unquote(matcher.group()));
                return list;
            }
            // Any other default is a string, with its surrounding quotes removed if they are
            // present.
            return unquote(raw);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
