/*
 * Exposes a list of ItemType entries through Items: six fixed entries when buildConfigProvider
 * reports a debug build, and an empty list otherwise.
 */
package unnamed

class DebugFeatureProvider(private val buildConfigProvider: BuildConfigProvider) : Items {
    override val items: List<ItemType>
        get() = if (buildConfigProvider.isDebug) {
            listOf(
                ItemType.SHOW_PURCHASES_AND_RESTORE,
                ItemType.SHOW_NATIVE_OFFERS,
                ItemType.ADD_SETTINGS,
                ItemType.TEST_API_UR,
                ItemType.NOTIFICATIONS,
                ItemType.MVI_SAMPLE,
            )
        } else {
            listOf()
        }
}
