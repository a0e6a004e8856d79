/*
 * Drives the watch diagnostic screen. On attach it starts a countdown and polls the repository
 * until the diagnostic says to send SMS messages or to show an instruction, then it opens the
 * matching dialog. The countdown and the polling share resultShown: a result sets it, and if the
 * countdown completes without it, the unexpected-error dialog appears. A failed request shows that
 * error at once, and every subscription is registered with addDisposable.
 */
package unnamed

import java.util.concurrent.TimeUnit

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment
import org.nordatra.app.newarch.screen.watch.sms.WatchSmsFragment

class WatchDiagnosticPresenter(
    private val repository: WatchRepository,
    dependency: PresenterDependency,
    private val phone: String,
    time: Int
) : BasePresenter<WatchDiagnosticView>(dependency) {

    private val initialTime = time
    /**
     * This is decremented after each tick's display, so the first tick shows the full time.
     */
    private var remainingSeconds = time
    private var resultShown = false

    init {
        analytics.track(AnalyticsEvent.Empty("watch_diagnostic_start"))
    }

    private fun loadDiagnostic() {
        repository.checkDiagnostics(phone)
            .J(SchedulerProvider.io())
            .z(SchedulerProvider.ui())
            .H({
                // When both flags are set, sending messages wins. When neither is set, another
                // request is made 5 seconds later.
                when {
                    it.shouldSendMessages -> {
                        analytics.track(AnalyticsEvent.Map(
                            "watch_diagnostic_sms",
                            mapOf("sms" to phone)
                        ))
                        // Only the dialog gets the + prefix, so 79001234567 becomes +79001234567,
                        // while analytics receives the phone unchanged.
                        val ph = if (phone.startsWith("+")) phone else "+$phone"
                        val dialog = WatchSmsFragment.newInstance(ph, it.messages ?: listOf())
                        // This is set before the dialog opens, so the countdown's completion no
                        // longer shows the error.
                        resultShown = true
                        navigator?.showDialog2(dialog, "watch_send_sms", true)
                    }
                    it.shouldShowInstruction -> {
                        analytics.track(AnalyticsEvent.Map(
                            "watch_diagnostic_instruction",
                            mapOf("title" to (it.instructions?.title
                                ?: ""))
                        ))
                        val dialog = WatchErrorFragment.newInstance(
                            ConnectionStatus.OPERATOR_NEED_DETECT,
                            it.instructions?.title,
                            it.instructions?.text
                        )
                        resultShown = true
                        navigator?.showDialog2(dialog, "watch_error", true)
                    }
                    else -> {
                        // No result yet: ask again after a short delay
                        en1.L(5, TimeUnit.SECONDS)
                            .H(SchedulerProvider.io())
                            .w(SchedulerProvider.ui())
                            .E { loadDiagnostic() }
                            .also(::addDisposable)
                    }
                }
            }, {
                AppLogger.error(it, "Failed to get diagnostic data")
                showUnexpectedError()
            })
            .also { addDisposable(it) }
    }

    private fun showUnexpectedError() {
        navigator?.showDialog2(
            WatchErrorFragment.newInstance(ConnectionStatus.UNEXPECTED),
            "watch_error",
            true
        )
    }

    private fun startCountdown() {
        // Clearing this here means a new countdown counts only results that arrive after it
        // starts.
        resultShown = false
        ed8.f0(0, 1, TimeUnit.SECONDS)
            .Q0(initialTime.toLong())
            .L0(SchedulerProvider.io())
            .o0(SchedulerProvider.ui())
            // Time is up before a result arrived
            .A { if (!resultShown) showUnexpectedError() }
            .G0 {
                updateTimerText()
                remainingSeconds--
            }
            .also(::addDisposable)
    }

    private fun updateTimerText() {
        // For example, 125 remaining seconds shows as 2 minutes and 5 seconds.
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds - minutes * 60
        view?.showTimer(minutes, seconds)
    }

    override fun attachView(view: WatchDiagnosticView) {
        super.attachView(view)
        // Each attach starts a fresh countdown and a fresh diagnostic request.
        startCountdown()
        loadDiagnostic()
    }

    fun close() {
        navigator?.clearStack()
    }

}
