/*
 * On attach, sends the current child's name and gender to the view and records that the agreement
 * was shown. On acceptance, records it and then closes the view.
 */
package org.nordatra.sound_around.parent.presentation.popups.agreement

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.LiveAnalytics

class AgreementPresenter(
    dependency: BasePresenterDependency,
    private val childProvider: ChildProvider,
    private val liveAnalytics: LiveAnalytics,
) : BasePresenter<AgreementContract.View>(dependency),
    AgreementContract.Presenter {

    override fun attach(view: AgreementContract.View) {
        // The qualified super picks BasePresenter's attach.
        super<BasePresenter>.attach(view)
        // Throws when no current child is set.
        val child = childProvider.current!!
        view.showChildName(child.name, child.isBoy, child.isGirl)
        liveAnalytics.trackAgreementShown()
    }

    override fun onAccept() {
        liveAnalytics.trackAcceptAgreement()
        view?.close()
    }
}
