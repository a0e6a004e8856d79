/*
 * Keeps a cached list of child warnings that a periodic data source refreshes, and exposes it per
 * child, for all children, and as a stream of warnings to open automatically. Two pieces of shared
 * state decide what each refresh loads: a volatile current child id and a count of all-children
 * subscribers. While anyone observes all children, the whole family list is loaded; otherwise only
 * the current child's warning is. A map of shown warning types drives a flag that pauses
 * auto-opening while any warning is on screen.
 */
package org.nordatra.warnings.parent.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.base.dataSource.PeriodicUpdatedDataSource
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.model.ChildWarning
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class WarningsInteractorImpl(
    private val warningRepository: WarningRepository,
) : PeriodicUpdatedDataSource<List<ChildWarning>>(),
    WarningsInteractor,
    WarningsInternalInteractor {

    /**
     * Child loaded by single-child refreshes. The most recent subscribe or force-update call wins,
     * and it stays null until one of them runs.
     */
    @Volatile
    private var childId: String? = null

    /**
     * Number of live observeChildrenWarnings subscriptions; any value above zero switches
     * refreshes to the all-children load.
     */
    private val childrenUpdateListenersCount = AtomicInteger()

    /**
     * Keyed by internalType, so two types sharing an internalType count as one shown warning.
     */
    private val warningsCurrentlyShown = ConcurrentHashMap<String, WarningType>()

    private val isAllowedToAutoShowNextWarning = BehaviorSubject.createDefault(true)

    override fun getDefaultSubjectValue(): List<ChildWarning> = emptyList()

    /**
     * Marks the updater and publishes each successful load to subject, so cached readers such as
     * getCurrentWarning see it.
     */
    override fun createUpdateSource(): Single<List<ChildWarning>> =
        (if (childrenUpdateListenersCount.get() > 0) createUpdateChildrenSource() else createUpdateChildSource())
            .doOnSuccess {
                periodicUpdater.onUpdated()
                subject.onNext(it)
            }

    /**
     * With no child selected yet, this returns an empty list without calling the repository; a
     * child with no warning also yields an empty list.
     */
    private fun createUpdateChildSource(): Single<List<ChildWarning>> {
        val childId = this.childId
        return if (childId != null) {
            createUpdateChildSource(childId)
                .map { warning ->
                    if (warning.isPresent) {
                        listOf(ChildWarning(childId, warning.get()))
                    } else {
                        emptyList()
                    }
                }
        } else {
            Single.just(emptyList())
        }
    }

    /**
     * Turns an empty Maybe into Optional.empty, so the result always completes with a value.
     */
    private fun createUpdateChildSource(childId: String): Single<Optional<Warning>> =
        warningRepository.loadWarning(childId)
            .map { Optional.of(it) }
            .toSingle(Optional.empty())

    private fun createUpdateChildrenSource(): Single<List<ChildWarning>> =
        warningRepository.loadWarningsForChildren()

    /**
     * Reads only the last cached list and never triggers a load; when nothing is cached it returns
     * empty.
     */
    override fun getCurrentWarning(childId: String): Optional<Warning> {
        val value = subject.value
        if (value != null) {
            val warning = getByChildId(value, childId)
            if (warning != null) {
                return warning
            }
        }
        return Optional.empty()
    }

    /**
     * Setting childId on subscribe makes later single-child refreshes load this child;
     * distinctUntilChanged drops polls that leave this child's warning equal to the previous one.
     */
    override fun observeWarning(childId: String, updatePeriodMs: Long): Observable<Optional<Warning>> =
        observeWithPeriod(updatePeriodMs)
            .doOnSubscribe {
                this.childId = childId
            }
            .map { getByChildId(it, childId) }
            .distinctUntilChanged()

    private fun getByChildId(childrenWarnings: List<ChildWarning>, childId: String): Optional<Warning> =
        Optional.ofNullable(childrenWarnings.find { it.childId == childId }?.warning)

    override fun markAsRejected(childId: String, warning: Warning): Completable =
        warningRepository.sendWarningRejected(childId, warning)

    override fun forceUpdateInBackground(childId: String) {
        this.childId = childId
        updateImmediatelyInBackground()
    }

    override fun forceUpdate(childId: String): Completable {
        this.childId = childId
        return createUpdateSource()
            .ignoreElement()
    }

    override fun setWarningShown(type: WarningType) {
        warningsCurrentlyShown[type.internalType] = type
        // Any shown warning blocks auto-opening until every shown type is closed.
        isAllowedToAutoShowNextWarning.onNext(false)
    }

    override fun setWarningClosed(type: WarningType) {
        warningsCurrentlyShown.remove(type.internalType)
        // Example: show A, show B, then close A leaves B in the map and emits false; closing B
        // empties the map and emits true.
        isAllowedToAutoShowNextWarning.onNext(warningsCurrentlyShown.isEmpty())
    }

    /**
     * combineLatest re-pairs the latest warning whenever the flag changes. The
     * distinctUntilChanged after the filter stops the same warning from reopening when the flag
     * goes false and then true again. Each warning that passes is emitted 500 ms later.
     */
    override fun observeWarningToAutoOpen(childId: String): Observable<Warning> =
        Observable.combineLatest(
            getAutoOpenWarningSource(childId),
            isAllowedToAutoShowNextWarning.distinctUntilChanged(),
            { warning, isAllowedToAutoShowNext -> warning to isAllowedToAutoShowNext },
        )
            .filter { (_, isAllowedToAutoShowNext) -> isAllowedToAutoShowNext }
            .map { (warning, _) -> warning }
            .distinctUntilChanged()
            .delay(WARNING_AUTO_OPEN_DELAY_MS, TimeUnit.MILLISECONDS)

    /**
     * Polls every 10 seconds whatever the caller, and keeps only this child's warnings that
     * request auto-show.
     */
    private fun getAutoOpenWarningSource(childId: String): Observable<Warning> =
        observeWithPeriod(10_000L)
            .doOnSubscribe {
                this.childId = childId
            }
            .distinctUntilChanged()
            .map {
                getByChildId(it, childId)
            }
            .filter { it.isPresent }
            .map { it.get() }
            .filter { it.isAutoShowNeeded }

    /**
     * The counter changes on subscribe and on dispose, so while this stream is held, every refresh
     * loads all children instead of a single child.
     */
    override fun observeChildrenWarnings(updatePeriodMs: Long): Observable<List<ChildWarning>> {
        return observeWithPeriod(updatePeriodMs)
            .distinctUntilChanged()
            .doOnSubscribe { childrenUpdateListenersCount.incrementAndGet() }
            .doOnDispose { childrenUpdateListenersCount.decrementAndGet() }
    }

    /**
     * True when the repository reports either of the two geo raw warnings; any stops at the first
     * match.
     */
    override fun hasRawGeoWarnings(childId: String): Boolean =
        listOf(
            "geoDeviceOff",
            "geoAppOff",
        ).any { warningRepository.hasRawWarning(childId, it) }

    override fun hasRawAppStatWarnings(childId: String): Boolean =
        warningRepository.hasRawWarning(childId, "appStats")

    override fun getRawWarnings(childId: String): List<String> =
        warningRepository.getRawWarnings(childId)

    companion object {
        private const val WARNING_AUTO_OPEN_DELAY_MS = 500L
    }
}
