/*
 * Handles the PingoSecurity child deeplink by picking a child and, once the navigator holder emits
 * past its first navigator, saving the deeplink owner as a referrer.
 */
package unnamed

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class PingoSecurityDeeplinkNavigator(
    private val antiRemovalStarter: ReferrerSource,
    private val navigatorHolder: NavigatorHolder
) : ChildDeeplinkNavigator<Deeplink.Child.PingoSecurity>() {

    private val scope = CoroutineScope(Dispatchers.Main)

    private var referrerJob: Job? = null

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Child.PingoSecurity,
        deeplinkOwner: String?
    ) {
        // Cancels any earlier collection so only the latest deeplink's owner gets saved.
        referrerJob?.cancel()
        referrerJob = navigatorHolder.navigators()
            .drop(1).onEach {
                antiRemovalStarter.saveReferrer(deeplinkOwner.orEmpty())
            }.launchIn(scope)
    }

    /**
     * Falls back from the deeplink's childId to the current child, then to any approved child.
     */
    override fun selectChild(deeplink: Deeplink.Child.PingoSecurity): Child? {
        return getChildById(deeplink.childId)
            ?: getCurrentChild()
            ?: anyApprovedChild { true }
    }
}
