package org.nordatra.app.separation.sos.presentation

/** Opens a child's SOS screens. */
interface SosStarter {

    /** Opens the SOS screen again while the SOS alert still sounds. */
    fun showSosIfAlertOn(childId: String)

    /** Opens the SOS screen; false where it cannot be opened now. */
    fun showSos(childId: String): Boolean

    /** Shows that the child cancelled the SOS; false where it cannot be shown now. */
    fun showSosCancelled(childId: String): Boolean
}
