/*
 * Drives the voice helper screen by fetching the device's connections and an auth code together
 * when the view attaches. If nothing is connected, it shows the code with a countdown and polls
 * for connections every five seconds. When the countdown ends, a new code is requested, which
 * restarts the countdown. When a connection appears, the countdown stops and the voice dialog
 * opens, either at once or from onResume via pendingResume. Failures are mapped to VoiceErrorType
 * for the view and for analytics.
 */
package org.nordatra.app.newarch.screen.voicehelper.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.voicehelper.domain.VoiceInteractor
import org.nordatra.app.newarch.screen.voicehelper.domain.model.AuthCodeResult
import org.nordatra.app.newarch.screen.voicehelper.domain.model.ConnectionResult
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.Arguments
import org.nordatra.support.api.SupportStarter
import timber.log.Timber

class VoiceHelperPresenter internal constructor(private val voiceInteractor: VoiceInteractor,
						   private val preferences: Preferences,
						   dependency: BasePresenterDependency,
						   private val supportStarter: SupportStarter): BasePresenter<VoiceHelperView>(dependency) {
	/**
	 * Holds the pending five-second poll so that scheduleReconnectCheck can cancel it first,
	 * leaving at most one timer waiting.
	 */
	private var reconnectDisposable: Disposable? = null

	/**
	 * Holds the countdown for the current code. It is replaced for each new code and disposed once
	 * a connection is found.
	 */
	private var countdownDisposable: Disposable? = null

	/**
	 * Both refresh and the polling path update this. It picks the "from" label in
	 * onSupportClick.
	 */
	private var hasConnections: Boolean = false

	/**
	 * Set when a connection arrives but the dialog was not opened at that moment. onResume checks
	 * it, and startVoice clears it.
	 */
	private var pendingResume = false

	/**
	 * Limits the installation-screen event to the first empty connection result for each presenter
	 * instance.
	 */
	private var firstLaunch = true

	private fun handleError(t: Throwable) {
		Timber.e(t, "Failed to execute method")

		// Socket, DNS, protocol and TLS failures count as NO_INTERNET, and ServerException counts
		// as NO_AVAILABLE. Anything else, such as an IllegalStateException, becomes COMMON.
		val type = when(t) {
			is ConnectException,
			is SocketTimeoutException,
			is UnknownHostException,
			is ProtocolException,
			is SSLException -> VoiceErrorType.NO_INTERNET
			is ServerException -> VoiceErrorType.NO_AVAILABLE
			else -> VoiceErrorType.COMMON
		}

		analytics.track(AnalyticsEvent.Map(EVENT_ERROR_SCREEN, mapOf("error" to type.event)))
		view?.showError(type)
		// Clears the progress state that refresh turned on.
		view?.setSuccessVisible(false)

	}

	private fun requestCode() {
		val disposable = voiceInteractor.getCode()
			.subscribeOn(LocalSchedulers.networking())
			.observeOn(LocalSchedulers.mainThread())
			.subscribe(::applyCode, ::handleError)
		disposeOnCleared(disposable)
	}

	private fun refresh() {
		view?.hideError()
		view?.setSuccessVisible(true)
		// zipWith emits only after both calls succeed. If either one fails, both results are
		// dropped and handleError shows the error screen.
		val disposable = voiceInteractor.getConnections()
			.zipWith(voiceInteractor.getCode()) { connections: List<ConnectionResult>, code: AuthCodeResult -> connections to code }
			.subscribeOn(LocalSchedulers.networking())
			.observeOn(LocalSchedulers.mainThread())
			.subscribe({
				hasConnections = it.first.isNotEmpty()
				view?.setSuccessVisible(false)
				applyConnections(it.first)
				// When connections exist, the fetched code is discarded because applyConnections
				// has already handled the connected case.
				if(!hasConnections) {
					applyCode(it.second)
				}

			}, ::handleError)

		disposeOnCleared(disposable)
	}

	private fun loadConnections() {
		val disposable = voiceInteractor.getConnections()
			.subscribeOn(LocalSchedulers.networking())
			.observeOn(LocalSchedulers.mainThread())
			.subscribe(::applyConnections, {
				// A failed poll shows no error and simply tries again after five seconds.
				scheduleReconnectCheck()
			})
		disposeOnCleared(disposable)
	}

	private fun openSupport(event: String) {
		analytics.track(AnalyticsEvent.Map(EVENT_SUPPORT_CLICK, mapOf("from" to event)))
		supportStarter.openChat("voiceassistance")
	}

	private fun startVoice() {
		navigator?.showDialog(10, Arguments())
		preferences.setVoiceSuccessShowed()
		pendingResume = false
	}

	private fun scheduleReconnectCheck() {
		reconnectDisposable?.dispose()
		reconnectDisposable = disposeOnCleared(
			Observable.timer(5, TimeUnit.SECONDS)
				.subscribeOn(LocalSchedulers.networking())
				.observeOn(LocalSchedulers.mainThread())
				.doAfterTerminate {
					// Runs when the timer completes, but not if the timer is disposed first.
					// Disposing it therefore cancels the next poll.
					loadConnections()
				}
				.subscribe({}, {}))

	}

	/**
	 * interval starts at 0 and take keeps countdownSeconds ticks. With ttl 90, the first tick
	 * shows 90-0=90 as "1:30" and the last (it=89) shows "0:01". Completion then calls
	 * requestCode, and its applyCode starts a fresh countdown. A ttl of 0 completes at once and
	 * requests a new code immediately.
	 */
	private fun startCountdown(countdownSeconds: Long) {
		countdownDisposable?.dispose()
		countdownDisposable = disposeOnCleared(
			Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.take(countdownSeconds)
				.doOnComplete { requestCode() }
				.subscribeOn(LocalSchedulers.networking())
				.observeOn(LocalSchedulers.mainThread())
				.subscribe({
					val d = (countdownSeconds - it)
					val m = d / 60
					var s = (d % 60).toString()
					// Pads single-digit seconds. For example, d=65 gives m=1 and s="5", which
					// becomes "05", so the view shows "1:05".
					if(s.length == 1) { s = "0$s" }

					view?.showTimeout("$m:$s")
				}, {
					handleError(it)
				}))
	}

	private fun applyCode(it: AuthCodeResult) {
		view?.showStartCode(it.code)
		startCountdown(it.ttl.toLong())
	}

	private fun applyConnections(it: List<ConnectionResult>) {
		val isConnected = it.isNotEmpty()
		hasConnections = isConnected
		view?.updateVoiceHelperVisibility(isConnected)
		if (isConnected) {
			// Stops the countdown so that no new code is requested after a connection exists.
			countdownDisposable?.dispose()
			val localView = view
			if (localView != null) {
				// The dialog is opened only while resumed and only if it was never started.
				// Otherwise onResume retries it via pendingResume.
				if (localView.isResumed() && !preferences.isVoiceSuccessShowed()) {
					startVoice()
				} else {
					pendingResume = true
				}
			}

			analytics.track(AnalyticsEvent.Empty(EVENT_MAIN_SCREEN))
		} else {
			if (firstLaunch) {
				analytics.track(AnalyticsEvent.Empty(EVENT_INSTALL_SCREEN))
				firstLaunch = false
			}
			// While no connection exists, every result schedules another poll.
			scheduleReconnectCheck()
		}
	}

	fun stopVoice() {
		navigator?.resetNavigation()
	}

	fun onSupportClick() {
		// The label follows the most recent result from refresh or polling.
		openSupport(if (hasConnections) "main" else "installation")
	}

	fun onErrorTryClick(error: VoiceErrorType) {
		analytics.track(AnalyticsEvent.Map(EVENT_TRY_ERROR, mapOf("error" to error.event)))
		refresh()
	}

	override fun onResume() {
		super.onResume()

		// Retries the dialog that applyConnections deferred, unless preferences show it already
		// opened.
		if(pendingResume && !preferences.isVoiceSuccessShowed()) {
			startVoice()
		}
	}

	override fun attach(view: VoiceHelperView) {
		super.attach(view)

		refresh()
	}


	companion object {
		private const val EVENT_ERROR_SCREEN = "voice_assistant_error_screen_view"
		private const val EVENT_SUPPORT_CLICK = "voice_assistant_technical_support_button_click"
		private const val EVENT_TRY_ERROR = "voice_assistant_error_try_button_click"
		private const val EVENT_MAIN_SCREEN = "voice_assistant_main_screen_view"
		private const val EVENT_INSTALL_SCREEN = "voice_assistant_installation_screen_view"
	}

	/**
	 * Each error type supplies the texts, icon, help-button flag and analytics value for one
	 * failure category. Only COMMON shows the help button.
	 */
	enum class VoiceErrorType(@StringRes val titleRes: Int,
							  @StringRes val subTitleRes: Int,
							  @DrawableRes  val iconRes: Int,
							  val showHelpButton: Boolean,
							  val event: String) {
		NO_INTERNET(R.string.alice_no_internet, R.string.alice_no_internet_action, R.drawable.voice_helper_error, false, "internet"),
		NO_AVAILABLE(R.string.alice_service_unavailable, R.string.alice_service_unavailable_action, R.drawable.voice_helper_attention, false, "server"),
		COMMON(R.string.alice_cant_connect, R.string.alice_cant_connect_action, R.drawable.voice_helper_attention, true, "unknown")
	}

}
