/*
 * Handles a payment result by scheduling a delayed view refresh and notifying the state store,
 * then branching on the outcome. On success it reports promo analytics, activates the new UI
 * feature and marks the purchase completed, while any other result shows a purchase error.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsAction
import unnamed.PartnerPromo.PromoState
import unnamed.PaymentResult
import unnamed.presenterScope

class PurchaseResultHandler(
        private val presenter: FirstSessionPresenter,
        private val promo: PromoState?
    ) : (PaymentResult) -> Unit {
        override operator fun invoke(result: PaymentResult) = presenter.run {
            // Because this is launched in presenterScope, the 300 ms refresh runs after invoke
            // returns, whatever the result.
            presenterScope.launch {
                delay(300)

                correctLocationView?.showSettingsPrompt()
                correctLocationView?.showSendSuccess()
            }

            // The store is told about every payment result, successful or not, before the branch.
            stateStore.onPaymentResult()

            when (result) {
                is PaymentResult.Success -> {
                    // Analytics and marketing events are sent only when a promo was supplied, but
                    // success still activates the feature without one.
                    promo?.also {
                        analytics.track(
                            "buy_screen_buy_success",
                            mapOf(
                                "app" to it.app(),
                                "code" to it.code(),
                                "network" to it.network(),
                                "campaign" to it.campaign(),
                                "trial" to it.trial(),
                            ),
                            true,
                            true
                        )

                        marketing.track(AnalyticsAction.PartnersPromoTrialActivated(it.trial()))
                    }

                    // The feature is activated before the purchase is marked completed.
                    newUiFeature.activate()

                    setPurchaseCompleted(true)
                }

                else -> showPurchaseError()
            }
        }
    }
