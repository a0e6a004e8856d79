package unnamed

/**
 * One banner of a place's history as the list shows it: what a click does ([type]) and its texts.
 */
data class FeatureBanner(
    val type: PlaceBanner,
    val title: String,
    val text: String,
)
