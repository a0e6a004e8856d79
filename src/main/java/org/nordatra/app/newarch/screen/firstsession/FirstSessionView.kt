/*
 * Callback for map zoom clicks, where isFromFirstStage defaults to true.
 */
package org.nordatra.app.newarch.screen.firstsession

interface FirstSessionView {

    fun onNewPlacementsMapZoomClick(isFromFirstStage: Boolean = true)
}
