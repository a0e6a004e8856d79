/*
 * The three outcomes a web payment step can end with, as the saved-card fragment reports them to
 * its view model.
 */
package org.nordatra.sources.billing.webpay.internal.screens.savedcard

internal sealed interface SavedCardAction {

    data object OnSuccess : SavedCardAction
    data object OnCanceledByUser : SavedCardAction
    data object OnResultNotOk : SavedCardAction
}
