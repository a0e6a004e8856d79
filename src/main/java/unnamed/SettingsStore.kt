/*
 * A settings-specific value store type that exposes a shared default instance.
 */
package unnamed

internal interface SettingsStore : ValueStore {

    companion object {
        val DEFAULT: SettingsStore = zh3
    }
}
