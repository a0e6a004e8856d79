/*
 * Presents the watch connection error screen. When a view is bound, the connection status selects
 * a title, description, icon, action button text and two visibility flags, which are sent together
 * as one DialogContent2. Only OPERATOR_NEED_DETECT uses the texts passed to the constructor; every
 * other status reads string resources through context. The action methods react to the user by
 * clearing the router stack, popping back to the screen tagged "watch_imei", or opening a support
 * screen whose name also depends on the status. Every router call is skipped when router is null.
 */
package unnamed

import org.nordatra.app.R.drawable
import org.nordatra.strings.R

class WatchErrorPresenter(
    private val errorStatus: ConnectionStatus,
    private val titleText: String?,
    private var descriptionText: String?,
    dependency: Dependency,
    private val supportStarter: SupportStarter,
) : BasePresenter<WatchErrorView>(dependency) {

    override fun bindView(view: WatchErrorView) {
        super.bindView(view)

        val title: String
        val description: String
        var iconId: Int
        var actionButtonTextId: Int
        val isChatEnabled: Boolean
        val isExpanding: Boolean

        // Every branch assigns all six locals, so each val is definitely assigned before
        // showContent. Any status not listed falls to else, which uses the common texts.
        when (errorStatus) {
            ConnectionStatus.NOT_CONNECTED -> {
                title = context.getString(R.string.watch_error_not_connected_title)
                description = context.getString(R.string.watch_error_not_connected_description)
                actionButtonTextId = R.string.watch_error_write_tech_chat
                iconId = drawable.ic_watch_error
                // The tech chat flag is false only for NOT_CONNECTED and MASS_ID, the two statuses
                // whose default action opens support instead.
                isChatEnabled = false
                isExpanding = false
            }

            ConnectionStatus.NOT_VALID_DATA -> {
                title = context.getString(R.string.watch_error_wrong_imei_title)
                description = context.getString(R.string.watch_error_wrong_imei_description)
                actionButtonTextId = R.string.watch_error_check_id
                iconId = drawable.ic_watch_error
                isChatEnabled = true
                isExpanding = false
            }

            ConnectionStatus.MASS_ID -> {
                title = context.getString(R.string.wattach_fake_01)
                description = context.getString(R.string.wattach_fake_02)
                actionButtonTextId = R.string.watch_error_write_tech_chat
                iconId = drawable.ic_watch_error
                isChatEnabled = false
                isExpanding = false
            }

            ConnectionStatus.OPERATOR_NEED_DETECT -> {
                // Missing constructor texts become empty strings rather than falling back to
                // resources.
                title = titleText ?: ""
                description = descriptionText ?: ""
                actionButtonTextId = R.string.watch_error_again
                iconId = drawable.ic_watch_no_connection
                isChatEnabled = true
                isExpanding = false
            }

            ConnectionStatus.WATCH_NOT_CONNECTED -> {
                title = context.getString(R.string.watch_not_connected_title)
                description = context.getString(R.string.watch_not_connected_description)
                actionButtonTextId = R.string.watch_error_again
                // This branch passes -1 instead of a drawable id. It is the only branch that sets
                // isExpanding to true.
                iconId = -1
                isChatEnabled = true
                isExpanding = true
            }

            else -> {
                title = context.getString(R.string.watch_error_common_title)
                description = context.getString(R.string.watch_error_common_description)
                actionButtonTextId = R.string.watch_error_again
                iconId = drawable.ic_watch_error
                isChatEnabled = true
                isExpanding = false
            }
        }

        view.showContent(
            DialogContent2(
                title = title,
                description = description,
                iconRes = iconId,
                actionButtonRes = actionButtonTextId,
                showTechChat = isChatEnabled,
                showExplain = isExpanding,
            )
        )
    }

    private fun openSupport(screen: String) {
        supportStarter.start(screen)
    }

    fun onPrimaryAction() {
        // Because router is nullable, the call does nothing when no router is attached.
        router?.clearStack()
    }

    fun onDefaultAction() {
        // NOT_CONNECTED and MASS_ID open support through onErrorHelpClicked. Every other status
        // pops back to the "watch_imei" screen, the same step onImeiHelpClicked takes.
        when (errorStatus) {
            ConnectionStatus.NOT_CONNECTED,
            ConnectionStatus.MASS_ID -> {
                onErrorHelpClicked()
            }

            else -> {
                router?.popUntilTag("watch_imei")
            }
        }
    }

    fun onErrorHelpClicked() {
        // Only NOT_VALID_DATA and MASS_ID have their own screen names. For example, NOT_CONNECTED
        // reaches "watch_connect_without_sms_error" through else.
        val screen = when (errorStatus) {
            ConnectionStatus.NOT_VALID_DATA -> "imei_not_valid"
            ConnectionStatus.MASS_ID -> "imei_not_found"
            else -> "watch_connect_without_sms_error"
        }
        openSupport(screen)
    }

    fun onImeiHelpClicked() {
        router?.popUntilTag("watch_imei")
    }
}
