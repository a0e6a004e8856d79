/*
 * Enumerates entry points, each paired with a fixed string value.
 */
package unnamed

enum class EntryPoint(val value: String) {
    DEEPLINK("deeplink"),

    SELECT_DEVICE("select_device"),

    MAP("communication_on_map"),

    PROFILE("profile")
}
