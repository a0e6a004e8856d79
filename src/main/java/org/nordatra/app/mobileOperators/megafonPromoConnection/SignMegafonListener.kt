/*
 * Callback through which SignMegafonApi delivers the sign text.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection

interface SignMegafonListener {
    fun onSuccess(response: String?)
}
