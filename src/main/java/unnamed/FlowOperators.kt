/*
 * Extension and top-level functions that each forward their receiver and arguments unchanged to
 * one helper. The name of each differs from the helper it calls, so the helper, not the name,
 * decides the behaviour.
 */
package unnamed

fun Completable.toSharedFlow(): Completable {
    return observeOnMainCompletable()
}

fun <T : Any> Maybe<T>.toStateFlow(): Maybe<T> {
    return observeOnMainMaybe()
}

fun <T : Any> Observable<T>.cachedIn(): Observable<T> {
    return observeOnMainObservable()
}

fun <T : Any> Single<T>.toLiveFlow(): Single<T> {
    return observeOnMainSingle()
}

fun <T : Any> merge(
    first: Observable<ActivationResult<T>>,
    second: Observable<ActivationResult<T>>,
): Observable<ActivationResult<T>> {
    return concatWithErrorFallback(first, second)
}

fun Completable.toBooleanFlow(): Observable<Boolean> {
    return pollUntilComplete()
}

suspend fun Completable.awaitBoolean(): Boolean {
    return awaitCompletable()
}

suspend fun <T : Any> Maybe<T>.awaitValue(): T? {
    return awaitMaybe()
}

fun launchDelayed(action: () -> Unit, delay: Long): Disposable {
    return scheduleDelayedAction(action, delay)
}

/**
 * maxDelay defaults to 0 and exponential to false; both pass through as given, along with delay
 * and shouldRetry.
 */
fun <T : Any> Observable<T>.retryWhen(
    delay: Long,
    maxDelay: Long = 0L,
    exponential: Boolean = false,
    shouldRetry: (Throwable) -> Boolean,
): Observable<T> {
    return retryWithDelay(delay, maxDelay, exponential, shouldRetry)
}

fun <T : Any> Observable<ActivationResult<T>>.catchErrors(): Observable<ActivationResult<T>> {
    return mapErrorToNotification()
}
