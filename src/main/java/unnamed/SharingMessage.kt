package unnamed

/** What a location share says: whose location it is, and for how long it is shared (GeoInfoSharingChoiceViewModel). */
object SharingMessage {
    class ChildTime(val childName: String?, val isBoy: Boolean, val isGirl: Boolean, val time: TimeUnit)

    enum class TimeUnit { MINUTES, HOUR, DAY, WEEK }
}
