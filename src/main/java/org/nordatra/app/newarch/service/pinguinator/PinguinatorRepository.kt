package org.nordatra.app.newarch.service.pinguinator

import io.reactivex.Completable
import io.reactivex.Observable

/** The map helper (Pingo) setting of the signed-in parent. */
interface PinguinatorRepository {
    fun isEnabledPingo(): Boolean
    fun observe(): Observable<PenguinResult>
    fun getLastResult(): PenguinResult
    fun changeUrl(url: String)
    fun enable(enabled: Boolean): Completable
}
