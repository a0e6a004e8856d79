/*
 * Lets the row holder report taps on the locked row's time icon.
 */
package org.nordatra.app.blockedFunction

interface BlockedHolderCallback {
    fun onItemClick()
}
