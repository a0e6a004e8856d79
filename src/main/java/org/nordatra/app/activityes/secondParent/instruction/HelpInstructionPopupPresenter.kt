/*
 * Presents the help-instruction popup. It logs the landing screen as shown when a view attaches
 * and as closed in onClose, and opens the support chat on request. It never calls back into the
 * view.
 */
package org.nordatra.app.activityes.secondParent.instruction

import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.support.api.SupportStarter

open class HelpInstructionPopupPresenter(
    dependency: BasePresenterDependency,
    private val analyticsFacade: AnalyticsFamilyFacade,
    private val supportStarter: SupportStarter
) : BasePresenter<HelpInstructionPopupContract.View>(dependency),
    HelpInstructionPopupContract.Presenter {

    override fun attach(view: HelpInstructionPopupContract.View) {
        super.attach(view)
        // Logged after the base attach returns, so a view that fails to attach produces no show
        // event.
        analyticsFacade.showScreenLanding()
    }

    override fun onGetHelpButtonClicked(screen: String) {
        // The caller's screen name is handed unchanged to the support chat.
        supportStarter.openChat(screen)
    }

    override fun onClose() {
        analyticsFacade.closeScreenLanding()
    }
}
