/*
 * Supplies the store product identifier used to buy unlimited minutes and to report a failed
 * purchase.
 */
package org.nordatra.subscriptionmanagement.presentation.main

interface UnlimitedLineSoundProvider {
    fun getSku(): String
}
