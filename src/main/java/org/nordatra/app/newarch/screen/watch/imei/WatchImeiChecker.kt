package org.nordatra.app.newarch.screen.watch.imei

/**
 * Whether an entered code can be a watch's: its IMEI or its short ID.
 */
object WatchImeiChecker {
    private const val IMEI_LENGTH = 15

    // A guess: digits only, of the two lengths that InputErrorPresenter groups (the ID's 10, the IMEI's 15).
    fun checkCode(code: String): Boolean =
        code.all { it in '0'..'9' } && (code.length == IMEI_LENGTH || code.length == WatchIMEIPresenter.ID_LENGTH)
}
