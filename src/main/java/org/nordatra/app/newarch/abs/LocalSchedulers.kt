/*
 * Gives central access to schedulers: networking and io share RxJava's io pool, images and
 * computation share the computation pool, and mainThread is Android's UI thread.
 */
package org.nordatra.app.newarch.abs

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object LocalSchedulers {
    fun networking(): Scheduler = Schedulers.io()

    /**
     * JvmStatic lets Java callers write LocalSchedulers.io() without going through INSTANCE.
     */
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    fun images(): Scheduler = Schedulers.computation()

    fun computation(): Scheduler = Schedulers.computation()

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
