/*
 * Holds immutable display state with optional latest-app details.
 */
package unnamed

data class GeoInfoState(
    val title: String = "",
    val image: Int? = null,
    val isDashboardLabelVisible: Boolean = false,
    val latestAppIcon: String? = null,
    val latestAppName: String? = null,
    val latestAppUsingTime: String? = null,
) {
    /**
     * True only when all three latest-app fields are non-null.
     */
    val hasLatestApp = latestAppName != null && latestAppUsingTime != null && latestAppIcon != null
}
