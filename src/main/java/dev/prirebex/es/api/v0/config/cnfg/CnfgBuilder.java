package dev.prirebex.es.api.v0.config.cnfg;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The schema of a config file: its entries in the order they are defined, which is the order they
 * are written in, each with its default and the comment lines written above it.
 */
public class CnfgBuilder {

    /**
     * The default's type is the entry's type; min and max bound only float entries.
     */
    record Entry(Object defaultValue, Float min, Float max) {}

    /**
     * A LinkedHashMap keeps the definition order, which is the order the entries are written in.
     * Defining a key again replaces its entry but keeps its first position.
     */
    final Map<String, Entry> entries = new LinkedHashMap<>();
    /**
     * Comment lines are written only for keys that have an entry. Lines stored under any other key
     * are never written.
     */
    final Map<String, String[]> comments = new LinkedHashMap<>();

    public CnfgBuilder defineString(String key, String defaultValue) {
        entries.put(key, new Entry(defaultValue, null, null));
        return this;
    }

    public CnfgBuilder defineBoolean(String key, boolean defaultValue) {
        entries.put(key, new Entry(defaultValue, null, null));
        return this;
    }

    /**
     * The key's default decides both the value written and the enum class whose constants parsing
     * accepts.
     */
    public CnfgBuilder defineEnum(CnfgKey<? extends Enum<?>> key) {
        entries.put(key.key(), new Entry(key.defaultValue(), null, null));
        return this;
    }

    /**
     * The bounds are inclusive: with 0 and 1, both 0.0 and 1.0 are accepted.
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue) {
        entries.put(key, new Entry(defaultValue, minValue, maxValue));
        return this;
    }

    public CnfgBuilder defineStringList(String key, List<String> defaultValue) {
        entries.put(key, new Entry(defaultValue, null, null));
        return this;
    }

    public CnfgBuilder withComment(String key, String[] lines) {
        comments.put(key, lines);
        return this;
    }
}
