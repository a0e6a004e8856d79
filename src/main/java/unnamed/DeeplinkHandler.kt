/*
 * Routes a deeplink for one child to a screen. A subclass pulls the child out of the deeplink, and
 * the injected navigator decides the outcome from the child id, the referrer and the enabled flag.
 * When navigation needs a host activity, the subclass opens the screen on it. handle returns
 * whether the deeplink was consumed.
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class DeeplinkHandler<T : DeeplinkModel.Deeplink> : KoinComponent {

    private val tracker: ChildrenInteractor by inject()
    private val preferences: ChildRepository2 by inject()
    private val resolver: ParentNavigator by inject()

    private var enabled: Boolean = false

    fun handle(deeplink: T, referrer: String?): Boolean {
        // With no child the deeplink is not handled and the navigator is never called.
        val child = extractChild(deeplink) ?: return false
        // ActivityRequired opens the deeplink on the returned activity and returns true, Completed
        // returns true with nothing opened, and any other result returns false.
        return when (val navigation = resolver.navigate(child.childId, deeplink, referrer, isEnabled())) {
            is DeeplinkNavigationResult.ActivityRequired -> {
                openDeeplink(
                    navigation.activity,
                    child,
                    deeplink,
                    referrer
                )
                true
            }
            DeeplinkNavigationResult.Completed -> true
            else -> return false
        }
    }

    /**
     * Subclasses can override this to change the flag the navigator receives; the base class
     * returns the private field, which starts as false.
     */
    protected open fun isEnabled() = enabled

    protected abstract fun openDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: T,
        referrer: String?
    )

    protected abstract fun extractChild(deeplink: T): Child?
}
