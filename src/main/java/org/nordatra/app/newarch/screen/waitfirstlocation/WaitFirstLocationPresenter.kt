/*
 * Waits until the selected child's first real location arrives, then marks the child's setup as
 * finished and moves on, or gives up after the longest timed step. On attach it logs a load event
 * and polls the interactor for short location updates every few seconds. It also pairs a
 * one-second tick with the child's latest locations. The tick logs analytics and updates the view
 * title at each TimeToShowDialog time, and throws a timeout at the largest one. Subscriptions are
 * disposed on detach, while the Koin scope holding the preferences lives until onCleared closes
 * it.
 */
package org.nordatra.app.newarch.screen.waitfirstlocation

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.analytics.GeoAnalytics
import org.nordatra.app.newarch.domain.interactor.ChildLocationsInteractor
import org.nordatra.app.newarch.domain.model.ChildLocationsModel
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.app.newarch.utils.Optional
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import timber.log.Timber

class WaitFirstLocationPresenter(
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<WaitFirstLocationContract.View>(dependency), WaitFirstLocationContract.Presenter {

    /**
     * One scope per presenter instance, keyed by its identity hash; it is declared before the two
     * fields that read from it because properties initialize in order.
     */
    private var scope: Scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(WaitFirstLocationPresenter::class)
    )
    private val firstSessionChildSetupPreferences = scope.get<FirstSessionChildSetupPreferences>()
    private val childSetupPreferences = scope.get<ChildSetupPreferences>()
    private val childLocationsInteractor: ChildLocationsInteractor by inject()

    override fun attach(view: WaitFirstLocationContract.View) {
        super.attach(view)

        // Without both a childId and an id, attach stops after the base attach and starts no
        // streams.
        val childId = childrenUtils.getSelectedChild().childId ?: return
        val accountId = childrenUtils.getSelectedChild().id ?: return

        // Kept in a var so each timed step can refresh it with the latest snapshot before logging.
        var rawCoordAndWarningsEntity = childLocationsInteractor.lastRawCoordAndWarnings()
        analytics.track(
            AnalyticsEvent.Map(
                "pingo_screen_load_geo_shown_3",
                GeoAnalytics.createChildCoordAndWarningsAnalyticsData(rawCoordAndWarningsEntity, childrenUtils.getSelectedChild().childId),
                true
            )
        )

        // interval emits its first value only after one period, so the first short update request
        // goes out 3 seconds after attach and repeats every 3 seconds until detach.
        Observable.interval(REQUEST_TIMEOUT, TimeUnit.SECONDS)
            .flatMapCompletable {
                childLocationsInteractor.requestUpdateShort(childId)
            }
            .applyIoUiStandard()
            .subscribe()
            .disposeOnDetach()

        // The 1.5 second delay plus the one-second interval puts tick n about 2.5 + n seconds
        // after attach; both sources start with Optional(null) so combineLatest can emit before
        // either has a real value.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .flatMap { tick ->
                Observable.combineLatest(
                    Observable.interval(1, TimeUnit.SECONDS)
                        .doOnNext { timer ->
                            val dialogToShow = TimeToShowDialog.values().firstOrNull { it.time == timer }
                            // Only a tick equal to a step's time logs that step's event; ticks
                            // between steps log nothing.
                            if (dialogToShow != null) {
                                rawCoordAndWarningsEntity = childLocationsInteractor.lastRawCoordAndWarnings()
                                analytics.track(
                                    AnalyticsEvent.Map(
                                        dialogToShow.analytic,
                                        GeoAnalytics.createChildCoordAndWarningsAnalyticsData(
                                            rawCoordAndWarningsEntity,
                                            childrenUtils.getSelectedChild().childId
                                        ),
                                        true
                                    )
                                )
                            }
                        }
                        .doOnNext { timer ->
                            val dialogToShow = TimeToShowDialog.values().maxByOrNull { it.time }
                            // Reaching the largest step time throws, ending the whole chain
                            // through the error handler below.
                            if (dialogToShow != null && timer >= dialogToShow.time) {
                                throw TimeoutException()
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { timer ->
                            val dialogToShow = TimeToShowDialog.values().firstOrNull { it.time == timer }
                            // Runs on the main thread because of the observeOn above; steps
                            // without a title leave the view unchanged.
                            if (dialogToShow != null) {
                                dialogToShow.pingoTitle?.let { pingoTitle ->
                                    view?.setPingoTitleState(context.getString(pingoTitle))
                                }
                            }
                        }
                        .map { Optional(it) }
                        .startWith(Optional(null)),
                    childLocationsInteractor.observe(childId)
                        .map { Optional(it) }
                        .startWith(Optional(null)),
                    { timer, coordAndWarning ->
                        val shown = TimeToShowDialog.values().any {
                            (it.time..it.time + SHOW_PINGO_DIALOG_DELAY).contains(timer.value)
                        }

                        // The first location counts only when it is a real (non-zero) coordinate
                        val geoLocation = coordAndWarning.value as? ChildLocationsModel.Geo
                        // Needs a Geo model whose last coordinate has non-zero latitude and
                        // longitude; an empty coordinates list makes last() throw, which reaches
                        // the error handler as a non-timeout error.
                        val started = geoLocation != null &&
                            geoLocation.locationsModel.coordinates.last().latitude != 0.0 &&
                            geoLocation.locationsModel.coordinates.last().longitude != 0.0
                        // A location seen inside a step window is held back: for a step at time
                        // 10, ticks 10 to 13 give shown true, so a location seen at tick 11 is
                        // first accepted at tick 14.
                        started && !shown
                    }
                )
            }
            .takeUntil { it }
            .applyIoUiStandard()
            .subscribe(
                {
                    // takeUntil passes the first true and then completes, so this branch runs at
                    // most once.
                    if (it) {
                        firstSessionChildSetupPreferences.setChildSetupState(
                            childId,
                            FirstSessionChildSetupPreferences.FirstSessionState.WelcomeDialog
                        )
                        // Both preferences are written before navigating.
                        childSetupPreferences.setChildSetupState(
                            accountId,
                            ChildSetupPreferences.SetupState.Completed
                        )
                        navigator?.showScreen(85)
                    }
                },
                {
                    // Only the timeout thrown at the last step navigates away; any other error is
                    // just logged, with no navigation.
                    if (it is TimeoutException) {
                        view?.setPingoTitleState("")
                        navigator?.showScreen(66)
                    } else {
                        Timber.e(it)
                    }
                }
            )
            .disposeOnDetach()
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the scope here, not on detach, keeps the scoped preferences alive across detach
        // and reattach.
        scope.close()
    }

    companion object {
        /**
         * Number of ticks after each step's time during which a location is not yet accepted.
         */
        private const val SHOW_PINGO_DIALOG_DELAY = 3L
        /**
         * Period in seconds between short update requests.
         */
        private const val REQUEST_TIMEOUT = 3L
    }
}
