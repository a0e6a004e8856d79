package unnamed

/** The paywall's design, reported as the analytics' design key. Written from its callers. */
enum class DesignType(val value: String) {
    NEW("new"),
    HAS_ANDROID_CHILD("has_android_child"),
    NO_ANDROID_CHILD("no_android_child"),
    APP_STAT("app_stat"),
    APP_STAT_PLUS("app_stat_plus"),
}
