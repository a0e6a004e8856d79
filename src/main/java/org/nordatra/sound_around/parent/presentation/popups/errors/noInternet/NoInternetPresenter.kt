/*
 * Handles the retry tap on the no-internet popup: it logs a start click with the isUsUkCountry
 * flag, calls start on the live interactor, then closes the popup.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.noInternet

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor

internal class NoInternetPresenter(
    dependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val countryProvider: CountryProvider,
    private val liveAnalytics: LiveAnalytics,
) : BasePresenter<NoInternetContract.View>(dependency), NoInternetContract.Presenter {

    override fun onTryAgainClicked() {
        liveAnalytics.trackStartClick(countryProvider.isUsUkCountry())
        liveInteractor.start()
        // view is null when no view is attached; the start still happens, but nothing is closed.
        view?.close()
    }
}
