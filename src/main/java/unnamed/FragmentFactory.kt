package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import org.nordatra.routes.RoutesStarter

/** The feed's routes history: the timeline's fragment (screen 89) and its opening. */
interface FragmentFactory {
    fun createTimelineFragment(timelineArguments: RoutesStarter.TimelineArguments): Fragment

    fun openRoutesHistory(context: Context, from: OpenFrom, childId: String)

    /** Where the routes history was opened from; text is the analytics "from" value. */
    enum class OpenFrom(val text: String) {
        MAP("map"),
    }
}
