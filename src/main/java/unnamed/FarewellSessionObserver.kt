package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Watches the user's session for a screen that needs a signed-in user: once the account it was
 * opened with is gone (signed out or deleted), the screen closes.
 */
interface FarewellSessionObserver {
    fun observe(activity: FragmentActivity)
}

class UserSessionEndObserver(private val userProvider: UserProvider) : FarewellSessionObserver {

    override fun observe(activity: FragmentActivity) {
        var hadUser = false
        userProvider.userFlow().onEach { user ->
            if (user != null) {
                hadUser = true
            } else if (hadUser && !activity.isFinishing) {
                activity.finish()
            }
        }.launchIn(activity.lifecycleScope)
    }
}
