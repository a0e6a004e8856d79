package unnamed

/** Where the subscription screen is opened from. */
object SubscriptionSource {
    enum class From(val referrer: String) {
        MAP("map"),
    }
}
