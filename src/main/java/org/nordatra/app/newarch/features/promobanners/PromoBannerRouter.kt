/*
 * Decides what a tapped promo banner opens from its action string. A URL opens a view intent and
 * "popup" opens the subscription paywall. "screen" opens a function screen, or its activation, for
 * the selected child. Dependencies come from Koin through the companion, so routing needs no
 * instance.
 */
package org.nordatra.app.newarch.features.promobanners

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.nordatra.app.functions.Functions
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto
import org.nordatra.app.newarch.utils.extensions.isUrl
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.PaywallStarter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PromoBannerRouter {
    companion object : KoinComponent {

        /**
         * Resolved lazily on first use, so Koin must be running before showScreen is called.
         */
        private val childUtils: ChildrenUtils by inject()
        private val paywallStarter: PaywallStarter by inject()

        fun showScreen(context: Context, banner: PromoBannerDto) {
            // The URL test comes first, and an action matching none of the three cases does
            // nothing.
            when {
                isUrl(banner.action) -> openBrowser(context, banner.action)
                // A missing function name is passed as an empty referrer.
                isPopup(banner.action) -> paywallStarter.showSubscriptionPaywall(
                    context = context,
                    referrer = banner.function.orEmpty(),
                    childId = childUtils.getSelectedChild().childId,
                )

                isFunctionScreen(banner.action) -> Functions.openFunctionOrShowActivation(
                    context,
                    banner.function,
                    childUtils.getSelectedChild(),
                    "banner"
                )
            }
        }

        private fun isUrl(value: String) = value.isUrl()

        /**
         * The false flag makes the match case-sensitive, so "Popup" does not count as a popup.
         */
        private fun isPopup(action: String) = "popup".equals(action, false)

        private fun isFunctionScreen(action: String) = "screen".equals(action, false)

        private fun openBrowser(context: Context, value: String) {
            // The system picks the handler for the parsed address.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value)))
        }

        fun showScreen(banner: PromoBannerDto) {
        }
    }
}
