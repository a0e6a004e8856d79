/*
 * Contract for a seconds counter: current and total reads, availability flags, an update stream,
 * invalidation, and speed-driven charging.
 */
package org.nordatra.sound_around.parent.domain

import io.reactivex.Observable

internal interface LiveSecondsRepository {

    fun getSeconds(): Int

    fun getSecondsTotal(): Int

    fun isUnlimited(): Boolean

    fun isAvailable(): Boolean

    fun observeSeconds(): Observable<Int>

    fun invalidateSync()

    fun invalidate()

    fun startCharging(speed: (Int) -> Int): Observable<Boolean>

    fun stop()
}
