/*
 * Packet transport contract: start passes TransportPackets to the consumer callback, and state
 * streams, error streams and an average input speed are exposed.
 */
package org.nordatra.sound_around.parent.domain

import io.reactivex.Observable
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveState

internal interface LiveTransport {

    fun start(consumer: (TransportPacket) -> Unit)

    fun stop()

    fun observeState(): Observable<LiveState>

    fun observeError(): Observable<LiveError>

    fun getAverageInputDataSpeed(periodInSeconds: Int): Int
}
