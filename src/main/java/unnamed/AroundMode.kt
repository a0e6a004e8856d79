/*
 * Lists two modes, places and sound around, as enum constants.
 */
package unnamed

enum class AroundMode {
    PLACES,
    SOUND_AROUND
}
