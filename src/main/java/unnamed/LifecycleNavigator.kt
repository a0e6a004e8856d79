package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.nordatra.base.navigation.NavigatorHolder

/**
 * Ties a screen host to the navigator holder for its lifecycle: once the host is destroyed, a
 * navigator of it that the holder still has is dropped, so nothing navigates on a dead screen.
 */
interface LifecycleNavigator {
    fun register(activity: FragmentActivity)
}

class HostLifecycleNavigator(private val navigatorHolder: NavigatorHolder) : LifecycleNavigator {

    override fun register(activity: FragmentActivity) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                val navigator = navigatorHolder.navigator ?: return
                navigator.navigate { host -> if (host === activity) navigatorHolder.navigator = null }
            }
        })
    }
}
