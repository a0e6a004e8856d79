/*
 * Tracks that a stub screen of the given type was shown, and when connect-phone is tapped, asks
 * the view to open it and tracks the tap.
 */
package org.nordatra.app.newarch.screen.stubFunctionsForWatch

import org.nordatra.app.newarch.domain.stubForWatch.StubForWatchAnalyticsFacade
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class StubForWatchPresenter(
    dependency: BasePresenterDependency,
    private val stubType: StubType,
    private val watchChildAnalyticsFacade: StubForWatchAnalyticsFacade
) : BasePresenter<StubForWatchContract.View>(dependency), StubForWatchContract.Presenter {

    init {
        // Runs in init, so it fires once per presenter instance, even before any view attaches.
        watchChildAnalyticsFacade.trackFunctionStubShown(stubType)
    }

    override fun onConnectPhoneClicked() {
        view?.openConnectPhone()
        // Tracked even when no view is attached.
        watchChildAnalyticsFacade.trackGoConnectChildClicked(stubType)
    }
}
