/*
 * Presenter for an IMEI entry screen. On attach it shows the stored IMEI. It checks what the user
 * types and saves a valid value, then opens the SIM dialog. It also decides where the close and
 * continue actions lead.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.watch.sim.WatchSimFragment
import org.nordatra.strings.R

class ImeiInputPresenter(
        private val scannedImei: String?,
        private val preferences: AppPreferences,
        dependency: Dependency,
) : BasePresenter<StatisticsLoaderListener>(dependency) {

    companion object

    override fun attachView(view: StatisticsLoaderListener) {
        super.attachView(view)

        view.onImeiReceived(preferences.getImei())
    }

    fun onCloseClick(activity: FragmentActivity) {
        // When navigator is null the stack is left as it is, but the activity still finishes.
        navigator?.clearStack()
        activity.finish()
    }

    fun onContinueClick(activity: FragmentActivity) {
        // Without a scanned IMEI, the whole flow is closed. With one, the back stack is popped to
        // the watch_qr entry.
        if (scannedImei.isNullOrEmpty()) {
            navigator?.clearStack()
            activity.finish()
        } else {
            navigator?.popUntilTag("watch_qr")
        }
    }

    fun onImeiRequested() {
        view?.openScreen(null, SoundType.WATCH_IMEI)
    }

    fun onImeiEntered(imei: String) {
        // Only a valid IMEI is stored, tracked and moves the flow on. An invalid one only shows an
        // error and keeps the stored value unchanged.
        if (ImeiValidator.isValid(imei)) {
            preferences.setImei(imei)
            tracker.track(AnalyticsEvent.String(
                    action = "watch_connection_on_imei_or_id_entered",
                    value = imei
            ))
            navigator?.showDialog(
                dialog = WatchSimFragment.newInstance(imei),
                tag = "watch_sim",
                popStack = true
            )
        } else {
            view?.showError(context.getString(R.string.watch_imei_error))
        }
    }
}
