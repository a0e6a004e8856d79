package unnamed

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.family.parent.Child

class PingoSecurityDeeplinkNavigator(
    private val antiRemovalStarter: ReferrerSource,
    private val navigatorHolder: NavigatorHolder,
    private val childSelectUtil: ChildSelectUtil,
) : DeeplinkHandler<DeeplinkModel.Deeplink.PingoSecurity>() {

    private val scope = CoroutineScope(Dispatchers2.dispatcher())

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: DeeplinkModel.Deeplink.PingoSecurity,
        deeplinkOwner: String?
    ) {
        // drop(1) skips the first navigator emitted, so the referrer is saved only on later
        // navigator changes.
        navigatorHolder.observeNavigator()
            .drop(1).onEach {
                // A null owner is saved as an empty string.
                antiRemovalStarter.saveReferrer(deeplinkOwner.orEmpty())
            }.launchIn(scope)
    }

    override fun extractChild(deeplink: DeeplinkModel.Deeplink.PingoSecurity): Child? {
        // Falls back from the deeplink's child to the selected child, then to the first child.
        return childSelectUtil.getChildById(deeplink.childId())
            ?: childSelectUtil.getSelectedChild()
            ?: childSelectUtil.getFirstChild { true }
    }
}
