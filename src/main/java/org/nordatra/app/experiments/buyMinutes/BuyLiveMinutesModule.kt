/*
 * Registers Koin factory definitions for three minutes-purchase screen types, so each lookup
 * builds a new instance instead of sharing one. All three get the same ten dependencies. Eight
 * come from the Koin graph, the fragment context comes from the parameters passed at lookup, and
 * the user id is read from App.getUid() each time an instance is created.
 */
package org.nordatra.app.experiments.buyMinutes

import org.nordatra.app.App
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesPresenter
import org.nordatra.app.experiments.buyMinutes.presentation.whenEnded.BuyLiveMinutesWhenEndedNewPresenter
import org.koin.dsl.module
import unnamed.PaywallMinutesViewModelImpl

object BuyLiveMinutesModule {
    fun create() = module {
        // params.get() takes the lookup parameter by its inferred type, so the caller must pass a
        // fragment context when asking for this presenter, or resolution fails.
        factory { params ->
            BuyLiveMinutesWhenEndedNewPresenter(
                dependency = get(),
                storeInteractor = get(),
                preferences = get(),
                liveInteractor = get(),
                fragmentContext = params.get(),
                childrenUtils = get(),
                uid = App.getUid(),
                analyticsFailedScreenFacade = get(),
                secondPackDiscountInteractor = get(),
                addSavedPayMethodExperiment = get()
            )
        }

        // The minutes paywall's view model (PaywallMinutesFragment), the minutes paywall's presenter.
        factory { params ->
            PaywallMinutesViewModelImpl(
                dependency = get(),
                storeInteractor = get(),
                preferences = get(),
                liveInteractor = get(),
                fragmentContext = params.get(),
                childrenUtils = get(),
                uid = App.getUid(),
                analyticsFailedScreenFacade = get(),
                secondPackDiscountInteractor = get(),
                addSavedPayMethodExperiment = get()
            )
        }

        // The wiring matches the two definitions above; only the created type differs.
        factory { params ->
            BuyLiveMinutesPresenter(
                dependency = get(),
                storeInteractor = get(),
                preferences = get(),
                liveInteractor = get(),
                fragmentContext = params.get(),
                childrenUtils = get(),
                uid = App.getUid(),
                analyticsFailedScreenFacade = get(),
                secondPackDiscountInteractor = get(),
                addSavedPayMethodExperiment = get()
            )
        }
    }
}
