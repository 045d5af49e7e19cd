package dev.prirebex.es.api.v0.config.cnfg;

import java.util.List;
import java.util.Map;

/**
 * The values of one loaded config file, by key. Float entries are kept as Float, so getLong reads
 * a Long key that the schema defines as a float.
 */
public class Cnfg {

    private final Map<String, Object> values;

    Cnfg(Map<String, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(CnfgKey<T> key) {
        // The cast is unchecked, so a stored value of another type fails only where the caller
        // uses it.
        return (T) values.get(key.key());
    }

    public boolean getBoolean(CnfgKey<Boolean> key) {
        return get(key);
    }

    public String getString(CnfgKey<String> key) {
        return get(key);
    }

    public float getFloat(CnfgKey<Float> key) {
        return ((Number) values.get(key.key())).floatValue();
    }

    public long getLong(CnfgKey<Long> key) {
        // Going through Number lets a Long key read a stored Float, so 2000.0 gives 2000. A
        // fraction is cut toward zero, so 2000.7 also gives 2000.
        return ((Number) values.get(key.key())).longValue();
    }

    public Enum<?> getEnum(CnfgKey<? extends Enum<?>> key) {
        return (Enum<?>) values.get(key.key());
    }

    public List<String> getStringList(CnfgKey<List<String>> key) {
        return get(key);
    }
}
