/*
 * Lists the display operations the voice helper screen exposes on top of MvpView;
 * VoiceHelperFragment implements each one.
 */
package org.nordatra.app.newarch.screen.voicehelper.presentation

import org.nordatra.base.mvp.MvpView

interface VoiceHelperView : MvpView {
    fun hideError()
    /**
     * The Fragment class's own isResumed() satisfies this method, so the fragment does not
     * override it.
     */
    fun isResumed(): Boolean
    fun showError(error: VoiceHelperPresenter.VoiceErrorType)
    fun showTimeout(time: String)
    fun showStartCode(code: String)
    fun setSuccessVisible(show: Boolean)
    fun updateVoiceHelperVisibility(hasVoiceHelper: Boolean)
}
