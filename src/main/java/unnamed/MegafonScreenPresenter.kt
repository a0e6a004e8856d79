/*
 * Drives a screen from the interactor's needsUpdate() flag: show() always navigates, then proceeds
 * only when needed; stop() refreshes under the same condition; isActive mirrors the flag.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentActivity

class MegafonScreenPresenter(
    private val megafonStarter: NavigationInteractor,
    private val navigator: MegafonNavigator
) : MegafonScreen {

    override fun stop() {
        if (megafonStarter.needsUpdate()) {
            megafonStarter.refresh()
        }
    }

    override val isActive: Boolean
        get() = megafonStarter.needsUpdate()

    override fun show(activity: Activity, containerId : Int) {
        // The cast throws ClassCastException when given a plain Activity.
        navigator.show(activity as FragmentActivity,containerId)
        if (megafonStarter.needsUpdate()) {
            megafonStarter.proceed()
        }
    }
}
