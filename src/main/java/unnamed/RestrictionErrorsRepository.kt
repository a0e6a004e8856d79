/*
 * Asks the remote API whether the current root item has microphone and sound access, and turns the
 * answer into a list of ErrorType values. getObservableErrors polls this on the io scheduler and
 * stores each result per root id in a concurrent cache. It passes on only lists that differ from
 * the last one passed, then emits those errors one at a time. The synchronized cachedErrors field
 * holds that last list between emissions.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import unnamed.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class RestrictionErrorsRepository(
    private val remoteApi: ChildSoundApi,
    private val childProvider: ItemTree,
) {

    private companion object {

        private const val REFRESH_ERRORS_DELAY_SECONDS = 10L
        private const val RETRIES_NO_INTERNET_COUNT = 3L
    }

    /**
     * Latest fetched errors keyed by root id; getLiveWarnings reads it synchronously and returns
     * empty when nothing is stored for the current id.
     */
    private val errorsCache = ConcurrentHashMap<String, List<ErrorType>>()
    private var cachedErrors: List<ErrorType>? = null

    fun getLiveWarnings() = errorsCache[currentUserKey()].orEmpty()

    fun getRestrictionErrors(): Single<List<ErrorType>> {
        return remoteApi.checkChildAccessible(currentUserKey())
            .unwrapAll()
            .map { accessible ->
                val isMicPermissionMissed = !accessible.isMicAccessible()
                val isForbiddenByChild = !accessible.isSoundEnabled()
                buildErrorList(
                    isMicPermissionMissed = isMicPermissionMissed,
                    isForbiddenByChild = isForbiddenByChild,
                )
            }
    }

    fun getObservableErrors(): Observable<ErrorType> {
        // The interval ticks at once and then every 10 s. A failure resubscribes up to 3 times,
        // restarting the interval; after that one empty list is emitted and the stream completes.
        // The cached warnings are emitted before the first poll.
        return Observable.interval(0, REFRESH_ERRORS_DELAY_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .flatMapSingle {
                getRestrictionErrors()
            }.doOnNext { errors ->
                storeLiveWarnings(liveWarnings = errors)
            }.retry(RETRIES_NO_INTERNET_COUNT)
            .onErrorReturn {
                // После исчерпания повторов отдаём пустой список ошибок.
                emptyList<ErrorType>()
            }.startWith(
                Observable.fromCallable { getLiveWarnings() }
            ).filter { !isSameAsCached(currentErrors = it) }
            .doOnNext { errors -> setCachedErrors(currentErrors = errors) }
            .flatMap { errors -> Observable.fromIterable(errors) }
    }

    private fun currentUserKey() = childProvider.getRoot().id

    private fun storeLiveWarnings(liveWarnings: List<ErrorType>) {
        errorsCache[currentUserKey()] = liveWarnings
    }

    private fun buildErrorList(
        isMicPermissionMissed: Boolean,
        isForbiddenByChild: Boolean,
    ) = mutableListOf<ErrorType>().apply {
        if (isMicPermissionMissed) {
            add(ErrorType.NoMicPermission)
        }
        if (isForbiddenByChild) {
            add(ErrorType.ForbiddenByChild)
        }
    }

    @Synchronized
    private fun isSameAsCached(currentErrors: List<ErrorType>): Boolean {
        // Before anything has been cached, null yields false, so the first list passes the filter.
        return cachedErrors?.isSameAs(currentErrors) ?: false
    }

    @Synchronized
    private fun setCachedErrors(currentErrors: List<ErrorType>) {
        cachedErrors = currentErrors
    }
}
