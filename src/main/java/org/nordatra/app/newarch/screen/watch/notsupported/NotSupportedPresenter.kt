/*
 * Presenter for the unsupported-watch screen. It turns the screen's three buttons and the back
 * press into navigation, an external browser link and a support chat. The same MEDIUM tag labels
 * both the shop link and the chat.
 */
package org.nordatra.app.newarch.screen.watch.notsupported

import android.content.Intent
import android.net.Uri

import org.nordatra.app.utils.Links
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CrashUtils
import org.nordatra.support.api.SupportStarter

class NotSupportedPresenter(
    dependency: BasePresenterDependency,
    private val supportStarter: SupportStarter
) : BasePresenter<NotSupportedContract.View>(dependency), NotSupportedContract.Presenter {

    companion object {
        private const val MEDIUM = "error_unsupported_watch"
    }

    /**
     * Clears the dialog stack before asking the view to connect, so the phone flow does not start
     * on top of these dialogs.
     */
    override fun onClickConnectPhone() {
        closeStack()
        view?.connectToPhone()
    }

    override fun onClickBuyWatch() {
        // Any failure to build the URL or to start the activity is logged and swallowed, and the
        // screen stays as it is.
        try {
            val watchUrl = Links.getWatchShopUrl(MEDIUM, context)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(watchUrl)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            CrashUtils.logException(e)
        }
    }

    override fun onClickChatSupport() {
        supportStarter.openChat(MEDIUM)
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    override fun onBackPressed() {
        // Returns to the dialog shown under the watch_imei tag, which WatchOnboardingPresenter
        // opens.
        navigator?.backToDialog("watch_imei")
    }
}
