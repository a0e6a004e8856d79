/*
 * Presenter for the success popup: it logs one analytics view event when constructed, and closes
 * the attached view when OK is clicked.
 */
package org.nordatra.app.newarch.screen.voicehelper.presentation.popup

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class VoiceSuccessPresenter(dependency: BasePresenterDependency) : BasePresenter<VoiceSuccessContract.View>(dependency),
    VoiceSuccessContract.Presenter {

    init {
        analytics.track(AnalyticsEvent.Map("voice_assistant_successful_installation_pop_up_view", mapOf("assistant" to "yandex_alice")))
    }

    override fun onClickOkButton() {
        // The ?. call skips closing when no view is attached.
        view?.close()
    }
}
