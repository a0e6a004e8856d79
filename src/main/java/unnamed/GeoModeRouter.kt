/*
 * Opens a selector dialog for a child and passes the chosen watch interval mode to a callback. The
 * dialog's answer comes back through the fragment result API under a fixed request key, and its
 * index is mapped onto the enum values. start waits for the next navigator and runs inside it,
 * while the activity-based entry points show the dialog at once.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.geomode.presentation.screen.selector.SelectorDialog

internal class GeoModeRouter(
    private val navigationHolder: NavigatorHolder,
) : GeoModeNavigator, WatchIntervalSelector {
    /**
     * Jobs launched by start run on the main thread in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun start(childId: String, onResult: (WatchIntervalMode) -> Unit) {
        // take(1) makes each call act only on the next navigator emitted, then finish.
        navigationHolder.navigatorFlow.take(1)
            .onEach { navigator ->
                navigator.navigate { activity ->
                    val uid = childId
                    val fragmentManager = (activity as FragmentActivity).supportFragmentManager

                    // A later registration under the same key replaces this listener.
                    fragmentManager.setFragmentResultListener("key_request", activity as FragmentActivity) { _, bundle ->
                        val index = bundle.getInt("key_result", 0)
                        // A missing result index defaults to 0, which is the first enum value.
                        onResult.invoke(WatchIntervalMode.values()[index])
                    }

                    val selectorDialog = SelectorDialog.newInstance(uid)
                    selectorDialog.show(fragmentManager, null)
                }
            }
            .launchIn(scope)
    }

    override fun fetchChildWithActivity(
        activity: FragmentActivity,
        childId: String,
        onResult: (WatchIntervalMode) -> Unit,
    ) {
        val fragmentManager = activity.supportFragmentManager

        fragmentManager.setFragmentResultListener("key_request", activity) { _, bundle ->
            val index = bundle.getInt("key_result", 0)
            onResult(WatchIntervalMode.values()[index])
        }

        val selectorDialog = SelectorDialog.newInstance(childId)
        selectorDialog.show(fragmentManager, null)
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws.
     */
    override fun show(activity: Activity, childId: String, onResult: (WatchIntervalMode) -> Unit) =
        fetchChildWithActivity(activity as FragmentActivity, childId, onResult)
}
