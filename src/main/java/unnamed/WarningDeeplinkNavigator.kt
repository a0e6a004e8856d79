/*
 * Handles warning deeplinks. The child is picked by the deeplink's child id, then that child's
 * warnings are force-refreshed on an IO coroutine and, back on the main thread, the current
 * warning, if there is one, is opened. A child without a childId ends navigation with nothing
 * done.
 */
package unnamed

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor

class WarningDeeplinkNavigator(
    private val warningsInteractor: WarningsInternalInteractor,
    private val warningsStarter: WarningsStarter
) : ChildDeeplinkNavigator<Deeplink.Child.Warning>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun selectChild(deeplink: Deeplink.Child.Warning): Child? =
        getChildById(deeplink.childId)

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Child.Warning,
        source: String?
    ) {
        val childId = child.childId ?: return
        scope.launch {
            try {
                // Blocks this background thread until the child's warnings are loaded, so the lookup
                // below sees them. A failure is swallowed, and the lookup still runs.
                warningsInteractor.forceUpdate(childId).blockingAwait()
            } catch (e: Exception) {
                // ignore
            }
            // Opening the warning happens on the main thread; when there is no current warning,
            // nothing opens.
            withContext(Dispatchers.Main) {
                warningsInteractor.getCurrentWarning(childId).orElse(null)?.let { w ->
                    warningsStarter.open(childId, w)
                }
            }
        }
    }
}
