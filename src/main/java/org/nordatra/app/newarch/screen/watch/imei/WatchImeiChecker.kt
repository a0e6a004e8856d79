package org.nordatra.app.newarch.screen.watch.imei

import org.nordatra.app.utils.Utils

/**
 * Whether an entered code can be a watch's: its IMEI (15 digits with the check digit that `Utils.checkIMEI` checks)
 * or its short ID.
 */
object WatchImeiChecker {
    private const val IMEI_LENGTH = 15

    // The short ID's length is the one that InputErrorPresenter groups as an ID (10).
    fun checkCode(code: String): Boolean = code.all { it in '0'..'9' } && when (code.length) {
        IMEI_LENGTH -> Utils.checkIMEI(code)
        WatchIMEIPresenter.ID_LENGTH -> true
        else -> false
    }
}
