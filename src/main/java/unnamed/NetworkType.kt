/*
 * Six named network conditions, kept as plain constants with no fields or behavior.
 */
package unnamed

enum class NetworkType {
    NOT_REQUIRED,

    CONNECTED,

    UNMETERED,

    NOT_ROAMING,

    METERED,

    TEMPORARILY_UNMETERED
}
