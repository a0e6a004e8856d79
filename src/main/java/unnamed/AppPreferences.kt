package unnamed

/** Locally stored app settings. */
interface AppPreferences {
    /** The display setup the app stored; null when none. */
    fun getConfig(): String?
}
