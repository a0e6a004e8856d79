/*
 * Pairs an MVP view and presenter: the presenter takes back, help and retry clicks and pushes
 * loading, code, time, error and colour changes to the view.
 */
package org.nordatra.app.newarch.screen.voicehelper.presentation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface VoiceHelperContract {

	interface View : MvpView {
		fun isResumed(): Boolean
		fun showVoiceHelper(hasVoiceHelper: Boolean)
		fun showTimeUntil(time: String)
		fun showCode(code: String)
		fun showError(error: VoiceHelperPresenter.VoiceErrorType)
		fun showLoading(show: Boolean)
		fun hideError()
		fun changeContentColor(isWhite: Boolean)
	}

	interface Presenter : MvpPresenter<View> {
		fun onClickBack()
		fun onClickHelpButton()
		fun onClickHelpErrorButton()
		/**
		 * Takes the same error type that showError receives.
		 */
		fun retry(error: VoiceHelperPresenter.VoiceErrorType)
	}
}
