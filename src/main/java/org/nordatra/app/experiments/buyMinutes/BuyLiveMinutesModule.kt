package org.nordatra.app.experiments.buyMinutes

import org.nordatra.app.App
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesPresenter
import org.nordatra.app.experiments.buyMinutes.presentation.whenEnded.BuyLiveMinutesWhenEndedNewPresenter
import org.koin.dsl.module

object BuyLiveMinutesModule {
    /**
     * Both presenters are factories, so every injection builds a new instance with the same
     * dependencies.
     */
    fun create() = module {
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
