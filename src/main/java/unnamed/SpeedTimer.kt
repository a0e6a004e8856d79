/*
 * Describes a pausable timer whose time, running state and frame are offered both as Rx
 * Observables and as direct getters.
 */
package unnamed

import io.reactivex.Observable

interface SpeedTimer {

    fun start()

    fun pause()

    fun isRunning(): Boolean

    fun isFinished(): Boolean

    fun observeTime(speed: (speed: Int) -> Int): Observable<Long>

    fun observeRunning(speed: (speed: Int) -> Int): Observable<Boolean>

    fun frameFlow(): Observable<Int>

    fun getFrame(): Int

    fun stop(): Int

    fun invalidate()
}
