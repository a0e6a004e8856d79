package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * Adds an enable toggle on top of MvpView.
 */
interface Switchable : MvpView {
    fun setEnabled(isEnabled: Boolean)
}
