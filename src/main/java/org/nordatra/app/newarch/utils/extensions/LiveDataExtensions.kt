package org.nordatra.app.newarch.utils.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The LiveData's values as an Observable: the current value first, then each change. Nulls are left out,
 * as RxJava 2 takes none. The LiveData is observed on the main thread, and left when the subscription goes.
 */
fun <T> LiveData<T>.toObservable(): Observable<T> =
    Observable.create<T> { emitter ->
        val observer = Observer<T> { value -> if (value != null) emitter.onNext(value) }
        observeForever(observer)
        emitter.setCancellable { removeObserver(observer) }
    }
        .subscribeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(AndroidSchedulers.mainThread())
