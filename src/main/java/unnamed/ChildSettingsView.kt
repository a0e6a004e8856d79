/*
 * View contract: shows a child's name and blog flag, navigates screens, opens URLs.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ChildSettingsView : MvpView {

    fun setChildName(name: String)
    fun setBlogEnabled(blogEnabled: Boolean)

    fun navigateToChildScreen(childId: String?, screenName: WarningReason)
    fun openUrl(url: String)
}
