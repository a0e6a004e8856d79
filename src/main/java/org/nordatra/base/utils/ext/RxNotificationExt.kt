package org.nordatra.base.utils.ext

import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Works on the io scheduler and delivers on the main thread. */
fun <T> Observable<T>.applyIoUiStandard(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** An error of the chain comes out as an error notification and ends it without onError. */
fun <T> Observable<Notification<T>>.onErrorReturnNotification(): Observable<Notification<T>> =
    onErrorReturn { Notification.createOnError(it) }

/** Works on the io scheduler and delivers on the main thread. */
fun <T> Single<T>.applyIoUiStandard(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Works on the io scheduler and completes on the main thread. */
fun Completable.applyIoUiStandard(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
