package unnamed

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** Work on RxJava's io threads, results on the main thread. */
fun <T> Observable<T>.applyObservableSchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.applyMaybeSchedulers(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applyCompletableSchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** On an error, subscribes again after [delayMillis], at most [retries] times; then the error goes on. */
fun <T> Observable<T>.retryWithDelay(retries: Int = 3, delayMillis: Long = 1000L): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, retries + 1)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > retries) Observable.error(error) else Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            }
    }

/** true once the work starts, false when it completes; an error goes on instead of the false. */
fun Completable.toProgress(): Observable<Boolean> = andThen(Observable.just(false)).startWith(true)
