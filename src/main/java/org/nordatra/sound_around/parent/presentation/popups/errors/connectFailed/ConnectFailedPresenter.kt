/*
 * Handles the two buttons of the popup shown after a connection failure. Retry records the click
 * in analytics with the country flag, restarts the live session through the interactor and then
 * closes the popup. Help opens the support FAQ for the live-record error, passing the current
 * child's id.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.support.api.SupportScreenName

internal class ConnectFailedPresenter(
    dependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val childProvider: ChildProvider,
    private val countryProvider: CountryProvider,
    private val liveAnalytics: LiveAnalytics
) : BasePresenter<ConnectFailedContract.View>(dependency), ConnectFailedContract.Presenter {

    override fun onTryAgainClicked() {
        // Analytics is recorded before start() and close() are called. Both view calls use view?.,
        // so they are skipped when no view is attached.
        liveAnalytics.trackStartClick(countryProvider.isUsUkCountry())
        liveInteractor.start()
        view?.close()
    }

    override fun onGetHelpClicked() {
        // The child id is null when the provider has no current child, and openFaq accepts that
        // nullable id.
        view?.openFaq(childProvider.current?.childId, SupportScreenName.LIVE_RECORD_ERROR)
    }
}
