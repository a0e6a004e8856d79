/*
 * Stores a value under a typed key whose type parameter fixes the value's type.
 */
package unnamed

interface StateStore2 {
    fun <T> put(key: SettingsAccessibilityKey<T>, value: T)
}
