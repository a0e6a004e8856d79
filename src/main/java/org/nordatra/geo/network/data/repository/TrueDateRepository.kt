package org.nordatra.geo.network.data.repository

import java.util.Date

import unnamed.SyncTimeCorrector

/**
 * The server's time as the socket's handshakes tell it (`SyncTimeCorrector` keeps the offset): the
 * date the URL provider is asked with.
 */
class TrueDateRepository(private val timeCorrector: SyncTimeCorrector) {

    fun getTrueDate(): Date = timeCorrector.serverDate

    fun markSyncTime() = timeCorrector.markSyncTime()

    fun updateCorrectionDelta(serverTime: Long) = timeCorrector.updateCorrectionDelta(serverTime)
}
