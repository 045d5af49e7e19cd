package dev.prirebex.es.api.v0.constant;

/**
 * Who hears a sound played with SoundUtils.forcePlaySound.
 */
public enum SoundType {
    /** Every player on the server, each at their own position. */
    BROADCAST_SERVER,
    /** Every player in the source's level, each at their own position. */
    BROADCAST_DIMENSION,
    /** Players in the source's level within hearing range of the position. */
    DIMENSION
}
