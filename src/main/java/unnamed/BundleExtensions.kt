/*
 * Stores value's toString under key in palette, skipping null values.
 */
package unnamed

fun ColorProvider.putStringIfNotNull(key: String, value: Any?) {
    value?.let { palette.putString(key, value.toString()) }
}
