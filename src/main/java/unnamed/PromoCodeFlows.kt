package unnamed

import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Goes on with next after each successful notification; an error notification is passed on as it
 * is and next is not started for it.
 */
fun <T : Any> Observable<Notification<T>>.mergeFlows(next: Observable<Notification<T>>): Observable<Notification<T>> =
    concatMap { if (it.isOnNext) next else Observable.just(it) }

/** Hands the items on on the default (computation) scheduler. */
fun <T : Any> Observable<T>.cachedInDefault(): Observable<T> = observeOn(Schedulers.computation())
