package unnamed

/** What the user may choose on the start screens: the device to connect when the build has watches. */
class UserPermissions(private val buildConfigProvider: BuildConfigProvider) {

    fun isSelectionAllowed(): Boolean = buildConfigProvider.isWatchesEnabled()
}
