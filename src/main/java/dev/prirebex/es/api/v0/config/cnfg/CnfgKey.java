package dev.prirebex.es.api.v0.config.cnfg;

import java.util.List;

/**
 * Names one config entry and holds its default. Number keys also hold their bounds; an enum key's
 * default names the class whose constants the file may hold.
 */
public record CnfgKey<T>(String key, T defaultValue, T minValue, T maxValue) {

    public static CnfgKey<String> ofString(String key, String defaultValue) {
        return new CnfgKey<>(key, defaultValue, null, null);
    }

    public static CnfgKey<Boolean> ofBoolean(String key, boolean defaultValue) {
        return new CnfgKey<>(key, defaultValue, null, null);
    }

    public static <E extends Enum<E>> CnfgKey<E> ofEnum(String key, Class<E> enumClass, E defaultValue) {
        return new CnfgKey<>(key, defaultValue, null, null);
    }

    /**
     * Parsing does not check these bounds. Only the min and max given to CnfgBuilder.defineFloat
     * are checked.
     */
    public static CnfgKey<Float> ofFloat(String key, float defaultValue, float minValue, float maxValue) {
        return new CnfgKey<>(key, defaultValue, minValue, maxValue);
    }

    /**
     * A Long entry is defined with defineFloat, so its bounds come from there and these are not
     * checked while parsing.
     */
    public static CnfgKey<Long> ofLong(String key, long defaultValue, long minValue, long maxValue) {
        return new CnfgKey<>(key, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<List<String>> ofList(String key, List<String> defaultValue) {
        return new CnfgKey<>(key, defaultValue, null, null);
    }
}
