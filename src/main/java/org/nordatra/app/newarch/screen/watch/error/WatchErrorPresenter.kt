/*
 * Presents the watch connection error screen for one WatchConnectStatus fixed at construction. On
 * attach it picks the title, description, icon, action button text and two visibility flags for
 * that status and pushes them to the view as a single WatchErrorState. The button, chat and back
 * handlers branch on the same status. They either open a support chat with a screen key or return
 * to the dialog named watch_imei through the navigator, and they do nothing when the navigator is
 * null.
 */
package org.nordatra.app.newarch.screen.watch.error

import org.nordatra.app.R
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.support.api.SupportStarter

class WatchErrorPresenter(
    private val errorStatus: WatchConnectStatus,
    private val titleText: String?,
    private var descriptionText: String?,
    dependency: BasePresenterDependency,
    private val supportStarter: SupportStarter
) : BasePresenter<WatchErrorContract.View>(dependency), WatchErrorContract.Presenter {

    override fun attach(view: WatchErrorContract.View) {
        super.attach(view)
        val title: String
        val description: String
        val iconRes: Int
        val buttonRes: Int
        val showTechChat: Boolean
        val showExplain: Boolean

        // Each branch assigns all six vals, which Kotlin requires before they are read below;
        // statuses not listed fall to the common error texts.
        when (errorStatus) {
            WatchConnectStatus.NOT_CONNECTED -> {
                title = context.getString(R.string.watch_error_not_connected_title)
                description = context.getString(R.string.watch_error_not_connected_description)
                iconRes = R.drawable.ic_watch_error
                buttonRes = R.string.watch_error_write_tech_chat
                showTechChat = false
                showExplain = false
            }
            WatchConnectStatus.NOT_VALID_DATA -> {
                title = context.getString(R.string.watch_error_wrong_imei_title)
                description = context.getString(R.string.watch_error_wrong_imei_description)
                iconRes = R.drawable.ic_watch_error
                buttonRes = R.string.watch_error_check_id
                showTechChat = true
                showExplain = false
            }
            WatchConnectStatus.OPERATOR_NEED_DETECT -> {
                // Only this status uses the texts passed to the constructor, and a null title or
                // description becomes an empty string rather than a resource text.
                title = titleText ?: ""
                description = descriptionText ?: ""
                iconRes = R.drawable.ic_watch_no_connection
                buttonRes = R.string.watch_error_again
                showTechChat = true
                showExplain = false
            }
            WatchConnectStatus.WATCH_NOT_CONNECTED -> {
                title = context.getString(R.string.watch_not_connected_title)
                description = context.getString(R.string.watch_not_connected_description)
                // Only this status gives -1 instead of a drawable id, and only it sets showExplain
                // to true.
                iconRes = -1
                buttonRes = R.string.watch_error_again
                showTechChat = true
                showExplain = true
            }
            WatchConnectStatus.MASS_ID -> {
                title = context.getString(R.string.wattach_fake_01)
                description = context.getString(R.string.wattach_fake_02)
                iconRes = R.drawable.ic_watch_error
                buttonRes = R.string.watch_error_write_tech_chat
                showTechChat = false
                showExplain = false
            }
            else -> {
                title = context.getString(R.string.watch_error_common_title)
                description = context.getString(R.string.watch_error_common_description)
                iconRes = R.drawable.ic_watch_error
                buttonRes = R.string.watch_error_again
                showTechChat = true
                showExplain = false
            }
        }

        view.setState(
            WatchErrorState(
                title = title,
                description = description,
                iconRes = iconRes,
                actionButtonRes = buttonRes,
                showTechChat = showTechChat,
                showExplain = showExplain
            )
        )
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    /**
     * For NOT_CONNECTED and MASS_ID the action button opens the support chat; every other status
     * goes back to the watch_imei dialog, the same target as the back press.
     */
    override fun onClickActionButton() {
        when (errorStatus) {
            WatchConnectStatus.NOT_CONNECTED -> onClickTechChat()
            WatchConnectStatus.MASS_ID -> onClickTechChat()
            else -> navigator?.backToDialog("watch_imei")
        }
    }

    /**
     * The chat screen key depends on the status: NOT_VALID_DATA and MASS_ID get their own keys and
     * all others share one, so NOT_CONNECTED opens the same chat as the common error.
     */
    override fun onClickTechChat() {
        when (errorStatus) {
            WatchConnectStatus.NOT_VALID_DATA -> openChat("imei_not_valid")
            WatchConnectStatus.MASS_ID -> openChat("imei_not_found")
            else -> openChat("watch_connect_without_sms_error")
        }
    }

    override fun onBackPressed() {
        navigator?.backToDialog("watch_imei")
    }

    private fun openChat(screen: String) {
        supportStarter.openChat(screen)
    }
}
