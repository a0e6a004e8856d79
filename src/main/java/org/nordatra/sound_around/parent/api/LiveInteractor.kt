package org.nordatra.sound_around.parent.api

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse

/**
 * The live listening session with the backend (start and stop listening, its state, errors and
 * volume) and the parent's balance of live seconds.
 */
interface LiveInteractor {

    /** Starts listening to the selected child, unless a session runs already. */
    fun start()

    fun stop()

    /** The session's state; a new subscriber gets the current one first. */
    fun observeState(): Observable<LiveState>

    /** Why listening could not start or stopped. */
    fun observeErrors(): Observable<LiveError>

    /** The loudness of the sound played, 0 to 100. */
    fun observeVolume(): Observable<Int>

    /** Lets every child of the account stop sound around from its phone. */
    fun allowChildrenToStopSoundAround(): Single<BaseBooleanResponse>

    /** The balance of live seconds left; a new subscriber gets the current one first. */
    fun observeSeconds(): Observable<Int>

    /** Live seconds left, as the balance holds them now. */
    fun getElapsedSeconds(): Int

    fun isUnlimited(): Boolean

    /**
     * The balance does not count down (an unlimited balance): the first commit's callers read it so (the subscription
     * screen's unlimited switch, the menu that then hides the minutes left, no first gift).
     */
    fun isPaused(): Boolean

    /** Reads the balance from the backend again, in the background. */
    fun invalidateLiveSeconds()

    /** Reads the balance from the backend again, on the calling thread. */
    fun invalidateLiveSecondsSync()
}
