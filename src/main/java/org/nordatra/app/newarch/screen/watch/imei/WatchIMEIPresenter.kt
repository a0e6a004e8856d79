/*
 * Drives the watch IMEI entry screen: attach fills the field with the saved IMEI, and Next checks
 * the input with WatchImeiChecker, then saves it, tracks it and opens the SIM dialog, or shows an
 * error.
 */
package org.nordatra.app.newarch.screen.watch.imei

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.watch.sim.WatchSimFragment
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.support.api.SupportScreenName

class WatchIMEIPresenter(
    private val preferences: Preferences,
    dependency: BasePresenterDependency
): BasePresenter<WatchIMEIContract.View>(dependency), WatchIMEIContract.Presenter {

    override fun attach(view: WatchIMEIContract.View) {
        super.attach(view)

        // Prefills the field with the last IMEI saved by onClickNext, so returning to this screen
        // shows the earlier entry.
        view.setImei(preferences.getWatchIMEI())
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    override fun onClickNext(imei: String) {
        val correct = WatchImeiChecker.checkCode(imei)

        if (correct) {
            // Saved before navigating, so a later attach shows this value again.
            preferences.setWatchIMEI(imei)

            analytics.track(AnalyticsEvent.String("watch_connection_on_imei_or_id_entered", imei))
            navigator?.showDialog(
                WatchSimFragment.newInstance(imei),
                "watch_sim",
                true
            )
        } else {
            // An invalid code leaves the stored IMEI unchanged and keeps the user on this screen.
            view?.showError(context.getString(R.string.watch_imei_error))
        }
    }

    override fun onClickHelp() {
        view?.showFaq(
            articleGeoId = null,
            screenName = SupportScreenName.WATCH_IMEI
        )
    }

    companion object {
        const val ID_LENGTH = 10
    }

}
