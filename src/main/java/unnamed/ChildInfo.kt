package unnamed

/** A child as an [ItemTree] hands it out: plain values, no nulls but [deviceUid]. */
data class ChildInfo(
    val id: String,
    val name: String,
    val isBoy: Boolean,
    val isGirl: Boolean,
    val isAndroid: Boolean,
    val isIOS: Boolean,
    val isWatch: Boolean,
    val deviceType: String,
    val deviceUid: String?,
)
