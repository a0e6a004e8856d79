/*
 * Presenter for the warning screen about missing coordinates from a child's phone or watch. On
 * attach it picks the watch or generic texts, tracks the screen as shown and marks the warning
 * type shown. Between start and stop it closes the view once the child's warning clears or changes
 * type. Chat, message and help clicks go to the view first and then log the matching click action,
 * and detach marks the type closed.
 */
package org.nordatra.warnings.parent.ui.nocoord

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.config.ConfigProvider
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import org.nordatra.warnings.parent.data.AnalyticsFacade
import org.nordatra.warnings.parent.data.ScreenClickAction
import org.nordatra.warnings.parent.domain.WarningsInternalInteractor

internal class NoCoordPresenter(
    private val warning: Warning,
    private val childId: String,
    dependency: BasePresenterDependency,
    private val warningsInteractor: WarningsInternalInteractor,
    private val analyticsFacade: AnalyticsFacade,
    private val configProvider: ConfigProvider,
) : BasePresenter<NoCoordContract.View>(dependency), NoCoordContract.Presenter {

    override fun attach(view: NoCoordContract.View) {
        super.attach(view)

        // Both calls use view with a null check, so a missing view skips display without
        // failing.
        displayTitle()
        displaySubtitle()

        analyticsFacade.trackWarningsScreenShown(warning.type)
        warningsInteractor.setWarningShown(warning.type)
    }

    override fun onStart() {
        super.onStart()
        observeWarningsResolution()
    }

    /**
     * The subscription starts in onStart and is disposed on stop, so each start makes a new one.
     * The lambda's warning shadows the field, which is reached through this.warning.
     */
    private fun observeWarningsResolution() {
        warningsInteractor
            .observeWarning(childId, 10000L)
            .applyIoUiStandard()
            .subscribe { warning ->
                if (!warning.isPresent ||
                    warning.get().type != this.warning.type
                ) {
                    view?.close()
                }
            }
            .disposeOnStop()

    }

    private fun displayTitle() {
        // Only OLD_WATCH_COORD gets the watch strings. Every other type, such as OLD_PHONE_COORD,
        // gets the generic ones.
        val title = if (warning.type == WarningType.OLD_WATCH_COORD) {
            context.getString(R.string.nocoord_watch_warning_title)
        } else {
            context.getString(R.string.nocoord_warning_title)
        }
        view?.displayTitle(title)
    }

    private fun displaySubtitle() {
        val subtitle = if (warning.type == WarningType.OLD_WATCH_COORD) {
            context.getString(R.string.nocoord_watch_warning_subtitle)
        } else {
            // The generic subtitle is formatted with the configured child app name as its
            // argument.
            context.getString(R.string.nocoord_warning_subtitle, configProvider.config.childAppName)
        }
        view?.displaySubtitle(subtitle)
    }

    override fun onOpenChatClicked() {
        view?.openChat()
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.CHAT)
    }

    override fun onMessageClicked(
        text: String
    ) {
        view?.openChat(text)
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.MESSAGE)
    }

    override fun onHelpClicked() {
        view?.openSupport(childId, warning.screenName)
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.HELP)
    }

    /**
     * Only logs the close action; this presenter does not close the view here.
     */
    override fun onClosedByUser() {
        analyticsFacade.trackWarningsScreenClicked(warning.type, ScreenClickAction.CLOSE)
    }

    /**
     * Paired with setWarningShown in attach, so each attach and detach mark the same warning type.
     */
    override fun detach() {
        super.detach()

        warningsInteractor.setWarningClosed(warning.type)
    }

}
