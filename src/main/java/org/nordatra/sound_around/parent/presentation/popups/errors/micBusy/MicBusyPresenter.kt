package org.nordatra.sound_around.parent.presentation.popups.errors.micBusy

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.support.api.SupportScreenName

/** "Try again" starts listening again and closes the popup; "get help" opens the help centre for the child. */
internal class MicBusyPresenter(
    basePresenterDependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val childProvider: ChildProvider,
    private val countryProvider: CountryProvider,
    analytics: LiveAnalytics,
) : BasePresenter<MicBusyContract.View>(basePresenterDependency), MicBusyContract.Presenter {

    private val liveAnalytics = analytics

    override fun onTryAgainClicked() {
        liveAnalytics.trackStartClick(countryProvider.isUsUkCountry())
        liveInteractor.start()
        view?.close()
    }

    override fun onGetHelpClicked() {
        view?.openFaq(childProvider.current?.childId, SupportScreenName.ERROR_LIVE)
    }
}
