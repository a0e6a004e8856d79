/*
 * Maps stored theme strings to themes, falling back to LIGHT for unknown strings.
 */
package unnamed

enum class Theme(val value: String) {
    LIGHT("light"),
    DARK("dark");

    companion object {
        fun fromValue(value: String): Theme {
            return entries.firstOrNull { it.value == value} ?: LIGHT
        }
    }
}
