package unnamed

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child

class WarningDeeplinkNavigator(
    private val warningsInteractor: WarningsInteractor,
    private val warningsStarter: WarningsStarter,
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<Deeplink.Warning>() {

    private val scope = CoroutineScope(Dispatchers2.background())

    override fun extractChild(deeplink: Deeplink.Warning): Child? =
        childSelectUtil.findChild(deeplink.childId)

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Warning,
        source: String?
    ) {
        scope.launch {
            try {
                // Blocks this background thread until the stream's first emission, so the lookup
                // below sees loaded warnings. A failure is swallowed, and the lookup still runs.
                warningsInteractor.getWarningsStream(child.childId).blockingFirst()
            } catch (e: Exception) {
                // ignore
            }
            withContext(Dispatchers2.main()) {
                // Starts the warning screen only if the child has a warning. Otherwise the
                // deeplink ends silently.
                warningsInteractor.getChildWarning(child.childId).orNull()?.let { w ->
                    warningsStarter.start(child.childId, w, source)
                }
            }
        }
    }
}
