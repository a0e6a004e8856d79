package org.nordatra.base.dataSource

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * A value kept in [subject] and refreshed by [createUpdateSource]. Observers of [observeWithPeriod] get the current
 * value and, while subscribed, an update on subscription and then one a period after the last update
 * ([periodicUpdater].onUpdated(), called by the update source, restarts the wait). Failed updates are logged and
 * polling goes on.
 */
abstract class PeriodicUpdatedDataSource<T : Any> {

    protected abstract fun createUpdateSource(): Single<T>

    protected abstract fun getDefaultSubjectValue(): T

    /** Seeded on first use, so subclasses' own fields are set when [getDefaultSubjectValue] runs. */
    protected val subject: BehaviorSubject<T> by lazy { BehaviorSubject.createDefault(getDefaultSubjectValue()) }

    protected val periodicUpdater = PeriodicUpdater()

    fun observeWithPeriod(periodMs: Long): Observable<T> {
        val updates = periodicUpdater.ticks(periodMs)
            .concatMapCompletable {
                createUpdateSource().ignoreElement().doOnError { Timber.e(it) }.onErrorComplete()
            }
            .toObservable<T>()
        return subject.mergeWith(updates)
    }

    fun updateImmediatelyInBackground() {
        createUpdateSource().subscribeOn(Schedulers.io()).subscribe({ }, { Timber.e(it) })
    }

    class PeriodicUpdater {
        private val updated = PublishSubject.create<Long>()

        fun onUpdated() {
            updated.onNext(System.currentTimeMillis())
        }

        /** A tick at once, then one every [periodMs] counted from the last [onUpdated]. */
        fun ticks(periodMs: Long): Observable<Long> =
            updated.map { periodMs }
                .startWith(0L)
                .switchMap { delay -> Observable.interval(delay, periodMs, TimeUnit.MILLISECONDS, Schedulers.io()) }
    }
}
