package org.nordatra.sound_around.parent.domain

import io.reactivex.Observable

/** Turns the packets of the live connection into sound and tells how loud it is. */
internal interface DecoderAndPlayer {

    fun start()

    fun play(packet: TransportPacket)

    fun stop()

    /** The loudness of each packet played, 0 to 100. */
    fun observeVolume(): Observable<Int>
}
