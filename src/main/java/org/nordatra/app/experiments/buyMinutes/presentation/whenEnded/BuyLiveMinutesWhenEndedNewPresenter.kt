/*
 * Reuses BuyLiveMinutesPresenter unchanged and forwards all ten constructor arguments in the same
 * order. It adds a single behaviour: an AnalyticsEvent.Empty named
 * listen_live_show_minutes_ends_popup is tracked when a view attaches. Everything else, including
 * screen logic and purchase handling, comes from the base presenter.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.whenEnded

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContext
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContract
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesPresenter
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor

class BuyLiveMinutesWhenEndedNewPresenter(
    dependency: BasePresenterDependency,
    storeInteractor: StoreInteractor,
    preferences: Preferences,
    liveInteractor: LiveInteractor,
    fragmentContext: BuyLiveMinutesContext,
    childrenUtils: ChildrenUtils,
    uid: String,
    analyticsFailedScreenFacade: AnalyticsFailedScreenFacade,
    secondPackDiscountInteractor: SecondPackDiscountInteractor,
    addSavedPayMethodExperiment: AddSavedPayMethodExperiment
) : BuyLiveMinutesPresenter(
    dependency,
    storeInteractor,
    preferences,
    liveInteractor,
    fragmentContext,
    childrenUtils,
    uid,
    analyticsFailedScreenFacade,
    secondPackDiscountInteractor,
    addSavedPayMethodExperiment,
) {
    /**
     * Tracking happens on every attach call, so attaching a view again records the event again.
     */
    override fun attach(view: BuyLiveMinutesContract.View) {
        // The event is sent before super.attach, so it is recorded even if the base attach logic
        // fails afterwards.
        analytics.track(AnalyticsEvent.Empty("listen_live_show_minutes_ends_popup"))
        super.attach(view)
    }
}
