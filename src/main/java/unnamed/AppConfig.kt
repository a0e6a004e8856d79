package unnamed

/** Remote app settings the launcher reads. */
interface AppConfig {
    /** The map tile setup; null when the remote config has none. */
    fun getMapTileConfig(): String?

    /** The lowest app version code still allowed; newer minimums block the app. */
    fun getMinAppVersion(): Long

    /** Where the app can be downloaded without the store. */
    val link: String
}
