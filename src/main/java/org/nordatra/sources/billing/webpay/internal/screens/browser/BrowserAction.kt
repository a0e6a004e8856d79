/*
 * Lists user actions the browser screen's view model can receive.
 */
package org.nordatra.sources.billing.webpay.internal.screens.browser

internal sealed interface BrowserAction {
    data object PaymentCancelled : BrowserAction
}
