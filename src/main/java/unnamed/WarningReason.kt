package unnamed

/** Why the support chat is opened (from a connection screen or a statistics warning): the screen name the chat is given. */
enum class WarningReason(val code: String) {
    PARENT_APPROVE_REQUIRED("parent_approve_required"),
    PARENT_APPROVE_DECLINED("parent_approve_declined"),
    // The app statistics' warnings (StatsWarningViewModel's fix).
    CHILD_DENY_STAT("child_deny_stat"),
    ACCESSIBILITY_OFF("accessibility_off"),
    DISPLAY_OVER_APPS("display_over_apps"),
    APP_STATS("app_stats"),
    IOS_MDM("ios_mdm");

    fun key(): String = code
}
