/*
 * Reads an integer JVM system property under the io.ktor.utils.io prefix.
 */
package unnamed

internal fun getIntProperty(name: String, defaultValue: Int): Int {
    // A SecurityException is treated like an absent property, and a non-integer value falls back
    // to the default.
    val value = try {
        System.getProperty("io.ktor.utils.io.$name")
    } catch (cause: SecurityException) {
        null
    }
    if (value != null) {
        return value.toIntOrNull() ?: defaultValue
    }

    return defaultValue
}
