package org.nordatra.sound_around.parent.presentation.root.controls

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter

/**
 * Starts and stops the live session and switches the sound between the earpiece and the speaker
 * (loud mode), as the session's state allows.
 */
class ControlsPresenter(
    dependency: BasePresenterDependency,
    private val liveInteractor: LiveInteractor,
    private val stopAfterStartReasonMetricMeter: StopAfterStartReasonMetricMeter,
    private val countryProvider: CountryProvider,
    private val liveAnalytics: LiveAnalytics,
) : BasePresenter<ControlsContract.View>(dependency), ControlsContract.Presenter {

    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun attach(view: ControlsContract.View) {
        super.attach(view)
        view.setReminderVisible(countryProvider.isUsUkCountry())
        showSpeaker(audioManager.isSpeakerphoneOn)
        liveInteractor.observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> if (state.isActive) this.view?.showActive() else this.view?.showInactive() }
            .disposeOnDetach()
    }

    override fun onStartClicked() {
        liveAnalytics.trackStartClick(countryProvider.isUsUkCountry())
        liveInteractor.start()
    }

    override fun onStopClicked(activity: Activity) {
        // Stopped while the connecting loader ran: its finish is reported once, as stopped by the user.
        if (liveAnalytics.isNeedTrackEventFinish()) {
            liveAnalytics.setTrackEventFinish(true)
            liveAnalytics.trackEventStoppedByUser(REASON_STOPPED_BY_USER)
        }
        stopAfterStartReasonMetricMeter.stop(StopAfterStartReasonMetricMeter.REASON_NORMAL)
        liveInteractor.stop()
    }

    override fun onSpeakerClicked() {
        val on = !audioManager.isSpeakerphoneOn
        audioManager.isSpeakerphoneOn = on
        liveAnalytics.trackSwitchSpeaker(on)
        showSpeaker(on)
    }

    private fun showSpeaker(on: Boolean) {
        if (on) view?.showSilentModeOffer() else view?.showLoudModeOffer()
    }

    private companion object {
        const val REASON_STOPPED_BY_USER = "stopped_by_user"
    }
}
