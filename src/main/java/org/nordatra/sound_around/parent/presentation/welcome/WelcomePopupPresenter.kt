/*
 * Reports the welcome popup's shown, clicked and closed events to LiveAnalytics, each tagged with
 * whether the country is US/UK. The same flag decides whether the reminder appears. A click also
 * closes the view, while a swipe only tracks, since the fragment dismisses itself.
 */
package org.nordatra.sound_around.parent.presentation.welcome

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.CountryProvider

class WelcomePopupPresenter(
    dependency: BasePresenterDependency,
    private val countryProvider: CountryProvider,
    private val liveAnalytics: LiveAnalytics,
) : BasePresenter<WelcomePopupContract.View>(dependency), WelcomePopupContract.Presenter {

    override fun attach(view: WelcomePopupContract.View) {
        super.attach(view)
        // The country flag is queried afresh on each call rather than cached.
        liveAnalytics.trackWelcomeShown(countryProvider.isUsUkCountry())
        view.showReminder(countryProvider.isUsUkCountry())
    }

    override fun onGotItClick() {
        liveAnalytics.trackWelcomeClicked(countryProvider.isUsUkCountry())
        // The null-safe call skips the close if the view is already detached.
        view?.close()
    }

    override fun onSwiped() {
        liveAnalytics.trackWelcomeClosed(countryProvider.isUsUkCountry())
    }
}
