/*
 * Presenter for an unsupported-watch screen that navigates, opens a support web link or starts a
 * support flow, both tagged with the same error key. closeWithResult clears the navigation stack
 * before asking the view to close.
 */
package unnamed

import android.content.Intent
import android.net.Uri

internal class WatchPresenter(dependency: Dependency, private val supportStarter: SupportStarter) : BasePresenter<WatchView>(dependency) {

    fun finishScreen() {
        navigator?.clearStack()
    }

    fun openSupportLink() {
        try {
            val globalSupportLink = StoreLinks.buildCampaignUrl("error_unsupported_watch", context)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(globalSupportLink))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failure to build the link or start the activity is reported, not thrown.
            CrashReporter.report(e)
        }
    }

    companion object

    fun showUnsupportedError() {
        supportStarter.start("error_unsupported_watch")
    }

    fun closeWithResult() {
        finishScreen()
        view?.close()
    }

    fun trackWatchImeiEvent() {
        // Navigates back to the entry tagged watch_imei.
        navigator?.popUntilTag("watch_imei")
    }
}
