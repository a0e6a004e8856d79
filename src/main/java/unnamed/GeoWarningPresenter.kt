/*
 * On attach, this presenter logs a screen-load event and starts a geo request with a 3000 ms
 * timeout. After a 1.5 s delay, it combines one-second ticks with child location updates. A tick
 * equal to a WarningTick's millis logs that tick's event and shows its title text. Once
 * HasGeoWarning yields true, both stores are updated and the router pops to 85; reaching the last
 * WarningTick throws a timeout, which clears the title and pops to 66. A per-instance Koin scope
 * supplies both stores and is closed in onCleared.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

class GeoWarningPresenter(
    dependency: PresenterDependency,
    private val warningsInteractor: WarningsInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<TitleView>(dependency) {

    /**
     * The scope is keyed by this instance's identity hash, so each presenter gets its own
     * ChildFirstSessionStore and SetupStateStore. It is closed when the presenter is cleared.
     */
    private var scope: Scope = getKoin().getOrCreateScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(GeoWarningPresenter::class)
    )
    /**
     * Resolved eagerly from the scope, so the scope property must stay declared above these
     * fields; initialization follows declaration order.
     */
    private val childFirstSessionStore: ChildFirstSessionStore = scope.get()
    private val setupStateStore: SetupStateStore = scope.get()


    companion object


    override fun attachView(view: TitleView) {
        super.attachView(view)

        // Without both ids, nothing is tracked or subscribed.
        val childId = childrenUtils.getChild().childId ?: return
        val parentId = childrenUtils.getChild().id ?: return

        analytics.track(
            AnalyticsEvent.Map(
                "pingo_screen_load_geo_shown_3",
                AnalyticsParamsMapper.map(
                    location = childLocationsProvider.getLastGeo(childId),
                    warningIds = warningsInteractor.getWarningIds(childId),
                    childId = childId
                ),
                true
            )
        )

        // Subscribed with no handlers only to start the request; it is disposed with the view.
        childLocationsProvider
            .observeGeoWithTimeout(childId, TimeUnit.SECONDS.toMillis(3))
            .cachedIn()
            .subscribe()
            .disposeWhenDestroyView()

        // Waits until a non-zero geo position arrives, updating the title on each warning tick
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .flatMap {
                // Emits 0, 1, 2 and so on, once per second; a tick equal to some
                // WarningTick.millis first logs that tick's event.
                val ticks = Observable.interval(1, TimeUnit.SECONDS)
                    .flatMapSingle { tick ->
                        val warningTick = WarningTick.values().firstOrNull { it.millis == tick }
                        if (warningTick == null) {
                            Single.just(tick)
                        } else {
                            childLocationsProvider.get(childId)
                                .map { AnalyticsParamsMapper.map(it, warningsInteractor.getWarningIds(childId), childId) }
                                .toSingle(AnalyticsParamsMapper.map(null, warningsInteractor.getWarningIds(childId), childId))
                                .map { params ->
                                    analytics.trackEvent(warningTick.eventName(), params, true)
                                    tick
                                }
                        }
                    }
                    .doOnNext(TimeoutChecker)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { tick ->
                        val titleRes = WarningTick.values().firstOrNull { it.millis == tick }?.textId
                        titleRes?.let { this.view?.showTitle(context.getString(it)) }
                    }
                    .map(WrapTickOptional)
                    .startWith(Optional.empty())
                val locations = childLocationsProvider.observeChildLocation(childId)
                    .map(WrapLocationOptional)
                    .startWith(Optional.empty())
                // HasGeoWarning is re-evaluated on every new tick or location; takeUntil then
                // passes the first true and completes, so the success branch runs at most once.
                Observable.combineLatest(ticks, locations, HasGeoWarning)
            }
            .takeUntil(IdentityBoolean)
            .cachedIn()
            .subscribe(
                { hasGeo ->
                    if (hasGeo) {
                        childFirstSessionStore.setState(childId, ChildFirstSessionStore.FirstSessionState.WelcomeDialog)
                        setupStateStore.setState(parentId, SetupStateStore.SetupState.Completed)
                        router?.popBackStackTo(85)
                    }
                },
                { err ->
                    when (err) {
                        is TimeoutException -> {
                            this.view?.showTitle("")
                            router?.popBackStackTo(66)
                        }
                        else -> Logger.e(err)
                    }
                })
            .disposeWhenDestroyView()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the scope created for this instance's identity hash.
        scope.close()
    }
}
