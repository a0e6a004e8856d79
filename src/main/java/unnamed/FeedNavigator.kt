package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * The feed's sheet on the map screen (RoutesFeedNavigator): the feed fragment in its container, the
 * sheet's behavior, and back while it is expanded.
 */
interface FeedNavigator {
    /** Whether the feed's sheet is fully expanded (false while none is attached). */
    val isExpanded: Boolean

    fun collapse()

    fun attachBehavior(
        context: Context,
        feedContainer: View,
        aboveFeedContainer: View,
        darkBackgroundView: View,
        topLimitView: View,
        insetsTop: Int,
        parentHeight: Int,
        childId: String
    )

    fun showFeedFragment(fragmentManager: FragmentManager, containerResId: Int, childId: String)

    /** True when back was taken by the sheet. */
    fun handleBack(): Boolean
}
