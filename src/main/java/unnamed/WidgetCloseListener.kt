/*
 * View callbacks to close or dismiss the widget, or to open a paywall.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface WidgetCloseListener : MvpView {
    fun close(isHardClose: Boolean)
    fun dismiss()
    fun openPaywall()
}
