package org.nordatra.sound_around.parent.api

import io.reactivex.Observable

/**
 * The server side of the live seconds balance: what the server holds, what is being sent to it,
 * and the charge of spent seconds.
 */
interface LiveSecondsCharger {
    /** Emits whenever the balance read from the server changes. */
    fun observeSecondsOnServer(): Observable<*>

    /** Emits when spent seconds are handed over for sending to the server. */
    fun observeSendingSeconds(): Observable<*>

    fun getSecondsOnServer(): Int

    fun getSendingSeconds(): Int

    fun getSecondsTotal(): Int

    fun charge(seconds: Int)

    fun invalidate()

    fun invalidateSync()
}
