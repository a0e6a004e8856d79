/*
 * Caches per-child screen warnings and exposes them as periodic streams, one-shot lookups and
 * dismissal checks. createSource picks what to load: the repository's full child list while any
 * observeAllWarnings subscriber exists, otherwise only the warning of the last stored childId, and
 * pushes each result into the inherited state subject. childId is shared mutable state set by
 * subscribing to per-child streams, by removeChild and by getWarningsStream, so it decides what
 * the next load fetches. A relay turns false while any warning type is recorded in activeTypes,
 * which holds back auto-shown warnings.
 */
package unnamed

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Observable
import unnamed.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("NewApi")
class WarningStateRepository(
    private val warningRepository: ChildWarningRepository
) : CachedRepository<List<ChildWarningEntry>>(), WarningsInteractor, ChildWarningRegistry {

    /**
     * Volatile so writes from doOnSubscribe and public calls are visible to whichever thread later
     * builds the source.
     */
    @Volatile
    private var childId: String? = null
    /**
     * Counts live observeAllWarnings subscriptions; a nonzero count switches createSource to the
     * full repository list.
     */
    private val subscriberCount = AtomicInteger()

    /**
     * Keyed by WarningType.value, so recording the same value twice keeps one entry; a non-empty
     * map means warnings are paused.
     */
    private val activeTypes = ConcurrentHashMap<String, WarningType>()
    /**
     * Starts true so observeChildWarning can emit before any type is recorded.
     */
    private val enabledRelay = BehaviorSubject.createDefault(true)

    private fun createWarningsSource(): Single<List<ChildWarningEntry>> {
        // With no childId stored yet, yields an empty list without querying the repository.
        return childId?.let {
            observeWarning(it).map { warning ->
                if (warning.isPresent) listOf(ChildWarningEntry(it, warning.get())) else emptyList()
            }
        } ?: Single.just(emptyList())

    }

    /**
     * Wraps a found warning in Optional and falls back to an empty Optional when nothing is
     * emitted.
     */
    private fun observeWarning(childId: String): Single<Optional<ScreenWarning>> {
        return warningRepository.observeWarning(childId)
            .map { Optional.of(it) }
            .toSingle(Optional.empty())
    }

    override fun emptyWarnings() = emptyList<ChildWarningEntry>()

    private fun observeRepository(): Single<List<ChildWarningEntry>> {
        return warningRepository.observeChildren()
    }

    override fun getWarningIds(childId: String): List<String> = warningRepository.getWarningIds(childId)

    private fun observeWarningsFor(childId: String): Observable<ScreenWarning> {
        // Fixed 10-second period; only warnings for this child that need auto-show pass, after
        // consecutive equal lists are dropped.
        return periodic(updatePeriodMs = 10000)
            .doOnSubscribe { this.childId = childId }
            .distinctUntilChanged()
            .map { this.findWarningById(it, childId) }
            .filter { it.isPresent }
            .map { it.get() }
            .filter { it.isAutoShowNeeded() }
    }

    override fun observeWarningsWithPeriod(
        childId: String,
        updatePeriodMs: Long
    ): Observable<Optional<ScreenWarning>> {
        // Unlike observeWarningsFor, emits empty Optionals too, deduplicated after mapping so
        // changes to other children do not re-emit.
        return periodic(updatePeriodMs)
            .doOnSubscribe { this.childId = childId }
            .map { this.findWarningById(it, childId) }
            .distinctUntilChanged()
    }

    private fun findWarningById(list: List<ChildWarningEntry>, childId: String): Optional<ScreenWarning> {
        return Optional.ofNullable(
            list.firstOrNull { it.childId == childId }?.warning
        )
    }

    override fun getChildWarning(childId: String): Optional<ScreenWarning> {
        // Reads the cached list only; returns empty before the first load.
        val source = stateSubject().value ?: return Optional.empty()
        return findWarningById(source, childId)
    }

    override fun removeChild(childId: String) {
        // Stored before refresh so a load built by createWarningsSource targets this child.
        this.childId = childId
        refresh()
    }

    override fun addWarning(childId: String, warning: ScreenWarning): Completable {
        return warningRepository.saveWarning(childId, warning)
    }

    override fun addType(type: WarningType) {
        // Re-enables only when no recorded type remains; with two types recorded, clearing one
        // keeps the relay false.
        activeTypes.remove(type.value)
        enabledRelay.onNext(activeTypes.isEmpty())
    }

    override fun observeChildWarning(childId: String): Observable<ScreenWarning> {
        // A warning arriving while paused is held by combineLatest and released when the relay
        // turns true again, then delayed 500 ms.
        return Observable.combineLatest(
            this.observeWarningsFor(childId),
            enabledRelay.distinctUntilChanged()
        ) { warning, isEnabled -> warning to isEnabled }
            .filter { it.second }
            .map { it.first }
            .distinctUntilChanged()
            .delay(500, TimeUnit.MILLISECONDS)
    }

    /**
     * Subscription counting makes createSource load every child while this stream is observed.
     */
    override fun observeAllWarnings(updatePeriodMs: Long): Observable<List<ChildWarningEntry>> {
        return periodic(updatePeriodMs)
            .distinctUntilChanged()
            .doOnSubscribe { subscriberCount.incrementAndGet() }
            .doOnDispose { subscriberCount.decrementAndGet() }
    }

    override fun getWarningsStream(childId: String): Completable {
        // Sets the target child, runs one load and drops the list, completing once the cache is
        // updated.
        this.childId = childId
        return this.createSource().ignoreElement()
    }

    override fun removeType(type: WarningType) {
        // Any recorded type pauses auto-shown warnings immediately.
        activeTypes[type.value] = type
        enabledRelay.onNext(false)
    }

    override fun createSource(): Single<List<ChildWarningEntry>> {
        // With one observeAllWarnings subscriber the count is 1, so the full list loads even if
        // childId is set.
        val source = if (subscriberCount.get() > 0) observeRepository() else createWarningsSource()
        // Each successful load touches the refresher and publishes the list that getChildWarning
        // later reads.
        return source.doOnSuccess { refresher().touch(); stateSubject().onNext(it) }
    }

    /**
     * True if dismissWarning returns true for either geo id; any stops at the first true.
     */
    override fun hasWarnings(childId: String) = listOf(
        "geoDeviceOff",
        "geoAppOff",
    ).any { warningRepository.dismissWarning(childId, warningId = it) }

    override fun getWarning(childId: String): ScreenWarning? {
        // Returns a fixed, non-removable statistics warning when dismissWarning reports true for
        // the app stats id, otherwise null.
        return if (warningRepository.dismissWarning(childId, "appStats"))
            ScreenWarning(
                type = WarningType.STATISTICS,
                features = listOf(Feature.STATISTICS),
                reason = WarningReason.APP_STATS.value,
                isRemovable = false
            )
        else null
    }
}
