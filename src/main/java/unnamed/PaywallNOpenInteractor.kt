package unnamed

import android.content.Context
import org.koin.java.KoinJavaComponent
import org.nordatra.paywalls.experiments.NOpenBuyScreenExperiment
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The N-th open buy screen: a screen that counts as an open shows the paywall by the N-open trigger
 * (NEntrance, as the parent screen opens it) when the experiment says this session is the one; the
 * screen it opened on is the paywall's referrer. As the parent
 * screen's GoalController: ready in that session, started (carried to the next start) while a popup
 * or a deeplink holds the screen, active once the screen has opened its paywall.
 */
class PaywallNOpenInteractor(private val experiment: NOpenBuyScreenExperiment) : GoalController {

    private val paywallsStarter: PaywallsStarter by KoinJavaComponent.inject(PaywallsStarter::class.java)

    /** Set by a screen for as long as it is open (the add-place screen, an article). */
    @get:JvmName("enabledFlag")
    @set:JvmName("enabledFlag")
    var isEnabled: Boolean = false

    private var opened = false
    private var paused = false

    fun onScreenOpened(context: Context, entryPoint: EntryPoint) {
        if (experiment.shouldOpenPaywall()) {
            paywallsStarter.start(PaywallTrigger.NEntrance, entryPoint.value, context)
        }
    }

    override fun isEnabled(): Boolean = isEnabled

    override fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    // Ready, start, active and stop are a guess by its callers.
    override fun isReady(): Boolean = experiment.shouldOpenPaywall()

    override fun start() = experiment.setShouldOpenOnNextStart()

    override fun stop() {
        paused = true
    }

    override fun refresh() {
        paused = false
    }

    override fun isPaused(): Boolean = paused

    override fun isActive(): Boolean = opened

    override fun markOpened() {
        opened = true
    }

    override fun canOpenPaywall(): Boolean = experiment.shouldOpenPaywall()

    override fun reset() {
        opened = false
        paused = false
    }
}
