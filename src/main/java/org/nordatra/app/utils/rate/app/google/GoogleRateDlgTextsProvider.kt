/*
 * Returns fixed Google Play string resource IDs for the two rating dialog messages, ignoring the
 * Context argument.
 */
package org.nordatra.app.utils.rate.app.google

import android.content.Context

import org.nordatra.app.R
import org.nordatra.app.utils.rate.app.RateDlgTextsProvider

class GoogleRateDlgTextsProvider : RateDlgTextsProvider {
    override fun getMessageForRateApp(context: Context): Int = R.string.functions_rate_app_market

    override fun getMessageForRateSound(context: Context): Int = R.string.gift_any_minutes_rate_message
}
