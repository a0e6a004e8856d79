package org.nordatra.paywalls.starter

import android.content.Context
import unnamed.CloseResult
import unnamed.PaywallTrigger

/**
 * Single entry point other modules use to open the paywall.
 */
interface PaywallsStarter {

    /**
     * Метод для открытия экрана доступных тарифов
     * @param context - контекст запускающего экрана
     * @param referrer - источник перехода для аналитики
     */
    fun showPaywall(context: Context, referrer: String)

    /**
     * Opens the paywall over the screen now in the foreground (none is open while no screen is);
     * onPaywallClosed hears how it closed.
     */
    fun open(
        paywallMode: PaywallTrigger,
        referrer: String,
        onPaywallClosed: ((CloseResult) -> Unit)? = null
    )

    /** Whether the paywall is showing. */
    fun isOpened(): Boolean
}
