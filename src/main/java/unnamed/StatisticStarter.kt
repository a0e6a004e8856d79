package unnamed

import android.content.Context

/**
 * Opens a child's app statistics (AppStatisticRouter implements it): [referer] is where it is
 * opened from, [sessionId] ties the opening's analytics events together.
 */
interface StatisticStarter {
    fun open(
        context: Context,
        referer: String,
        childId: String,
        isFromDeeplink: Boolean,
        sessionId: String?,
    )
}
