package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.family.parent.Child

/**
 * The screens outside the statistics that AppStatisticRouter opens: a watch's statistics (a watch
 * collects none), the notice that the child turned the statistics off, and the child's statistics
 * themselves once they are collected.
 */
interface StatisticExternalRouter {
    fun openWatchStatistic(activity: FragmentActivity, child: Child)

    fun openStatisticDisabled()

    fun openCollectStatistic(context: Context, childId: String)
}
