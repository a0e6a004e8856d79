package unnamed

import android.content.Context
import org.koin.java.KoinJavaComponent
import org.nordatra.paywalls.experiments.NOpenBuyScreenExperiment
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The N-th open buy screen: a screen that counts as an open shows the paywall when the experiment
 * says this session is the one; the screen it opened on is the paywall's referrer.
 */
class PaywallNOpenInteractor(private val experiment: NOpenBuyScreenExperiment) {

    private val paywallsStarter: PaywallsStarter by KoinJavaComponent.inject(PaywallsStarter::class.java)

    /** Set by a screen for as long as it is open (the add-place screen, an article). */
    var isEnabled: Boolean = false

    fun onScreenOpened(context: Context, entryPoint: EntryPoint) {
        if (experiment.shouldOpenPaywall()) {
            paywallsStarter.showPaywall(context, entryPoint.value)
        }
    }
}
