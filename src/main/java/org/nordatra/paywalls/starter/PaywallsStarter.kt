package org.nordatra.paywalls.starter

import android.content.Context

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
}
