/*
 * Opens the realtime popup as a bottom sheet. It shows the BLE variant when the offers controller
 * reports it active, and the plain fragment otherwise.
 */
package org.nordatra.support.realtime.internal

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.realtime.internal.ble.RealtimeBlePopupFragment
import unnamed.NavigationEntry
import unnamed.RealtimeBleOffersController

class RealtimeNavigator(
    private val navigationHolder: NavigatorHolder,
    private val realtimeBleExperiment: RealtimeBleOffersController,
) : NavigationEntry {

    override fun start() {
        // Each fragment is paired with the screen name passed alongside it to the navigator.
        val (fragment, screenName) = if (realtimeBleExperiment.isRealtimeBleActive()) {
            RealtimeBlePopupFragment.create() to "RealtimeBlePopupFragment"
        } else {
            RealtimeFragment.create() to "RealtimeFragment"
        }

        // If no navigator is attached to the holder, nothing is shown.
        navigationHolder.navigator?.showBottomSheet(fragment, screenName)
    }
}
