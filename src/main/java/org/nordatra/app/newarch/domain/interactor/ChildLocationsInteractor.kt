/*
 * Keeps one shared stream of a child's location updates and realtime state, and stores merged
 * server and local coordinates. start merges periodic child-list refreshes with socket locations
 * and a realtime flag gated by billing, and pushes each result into a shared subject. observe
 * counts subscribers, so the first one starts that stream and the last one stops it. set is
 * reached from the periodic refresh and from the requestUpdate methods; it joins a child's server
 * coordinates with newer local ones and writes them to the child's geo observer, whose last known
 * location get then reads.
 */
package org.nordatra.app.newarch.domain.interactor

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicInteger
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.data.provider.GeoObserverProvider
import org.nordatra.app.newarch.domain.mapper.LocationsModelMapper
import org.nordatra.app.newarch.domain.model.ChildLocationsModel
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse
import org.nordatra.geo.consumer.common.Source
import org.nordatra.geo.consumer.domain.model.LocationsModel
import timber.log.Timber

class ChildLocationsInteractor(
    private val geoObserverProvider: GeoObserverProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val saleRealtimeSettings: SaleRealtimeSettings
) {

    /**
     * Subscription of the merged stream for the current child; it is replaced on each start with a
     * new child id and disposed by stop.
     */
    private var locationDisposable: Disposable? = null

    /**
     * Child id the running stream belongs to; null means no stream, so the next start for any id
     * subscribes again.
     */
    private var observeToChildId: String? = null

    /**
     * Shared by all observe callers and never completed here; as a PublishSubject it replays
     * nothing, so a subscriber sees only items emitted after it joins.
     */
    private val locationsSubject = PublishSubject.create<ChildLocationsModel>()

    /**
     * Number of active observe subscriptions; when it drops to zero, stop is called.
     */
    private val subscriberCount = AtomicInteger(0)

    fun start(childId: String) {
        Timber.tag(TAG).d("Start")

        // A repeated start for the same child keeps the running stream. A start for another child
        // replaces it, so every observe subscriber then receives that child's updates through the
        // shared subject.
        if (observeToChildId == childId) {
            return
        }
        observeToChildId = childId

        // The old stream is disposed before the new one is built, so it stops feeding the subject
        // before the new child's stream begins.
        locationDisposable?.dispose()
        locationDisposable = Observable.merge(
            observeToPeriodicGetChild2(childId), //Периодические обновления детей
            observeToRealTime(childId) //Обновления с real time и sale
        )
            .subscribeOn(Schedulers.io())
            .subscribe({
                Timber.tag(TAG).d(it.toString())
                locationsSubject.onNext(it)
            }, {
                Timber.tag(TAG).e(it)
                // An error ends only this stream; the subject stays open and the next start
                // subscribes again.
                observeToChildId = null
            })
    }

    fun stop() {
        Timber.tag(TAG).d("Stop")
        observeToChildId = null
        locationDisposable?.dispose()
    }

    //Public API
    fun observe(childId: String): Observable<ChildLocationsModel> {
        // The stored location is emitted first, then live updates. Disposing the last subscriber stops
        // the shared stream and clears the child id, so the next start subscribes again.
        return locationsSubject
            .doOnSubscribe { subscriberCount.incrementAndGet(); start(childId) }
            .doFinally { if (subscriberCount.decrementAndGet() == 0) stop() }
            .startWith(get(childId).toObservable())
    }

    fun lastRawCoordAndWarnings(): ChildrenCoordAndWarningsResponse? {
        return childrenInteractor.lastRawCoordAndWarnings()
    }

    fun requestUpdate(childId: String): Completable {
        // Forces a full refresh of all children, picks the one with this id and stores its
        // location through set.
        return Single.fromCallable {
            childrenInteractor.forceUpdateSync()
        }
            .map { childrens ->
                childrens.firstOrNull { it.childId == childId }
            }
            .flatMapCompletable {
                set(it!!)
            }
    }

    fun requestUpdateShort(childId: String): Completable {
        // If the call returns null, the Maybe completes empty, so nothing is stored and the
        // Completable just completes.
        return Maybe.fromCallable<Child> { childrenInteractor.forceUpdateOnlyLocationAndWarningsSync(childId) }
            .flatMapCompletable { set(it) }
    }

    fun set(child: Child): Completable {
        return Single.just(
            LocationsModelMapper.map(child)
        )
            .map { model ->
                Timber.tag(TAG).d("Location from child: $model")

                // Reads the locally stored location synchronously on the calling thread; an empty
                // result gives null here.
                val localModel = geoObserverProvider.getGeoObserverForChild(child.childId.orEmpty())
                    .getLastKnownLocation()
                    .blockingGet()

                val resultCoordinates = arrayListOf<LocationsModel.Coordinate>()

                // With no server coordinates, the local ones are kept as they are. Otherwise
                // server points come first, and only local points strictly newer than the latest
                // server date are added: server dates 10 and 20 with local 15 and 25 give 10, 20,
                // 25, since 15 is not after 20.
                if (model.coordinates.isEmpty()) {
                    localModel?.coordinates?.let {
                        resultCoordinates.addAll(it)
                    }
                } else {
                    val lastServerDate = model.coordinates.maxOf { it.date }

                    //Добавим данные ребёнка
                    resultCoordinates.addAll(model.coordinates)

                    //Добавим локальные координаты новее данных ребёнка
                    localModel?.let {
                        it.coordinates
                            ?.filter { coordinate -> coordinate.date > lastServerDate }
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { list ->
                                resultCoordinates.addAll(list)
                            }
                    }
                }

                if (resultCoordinates.size > 1) {
                    // Sorting by date puts the appended local points in time order with the server
                    // points.
                    resultCoordinates.sortBy { coordinate -> coordinate.date }
                }

                // The result keeps the server supplier id and response date and is marked as an
                // outer source.
                LocationsModel(
                    model.supplierId,
                    model.responseDate,
                    Source.OUTER,
                    resultCoordinates
                )
            }.flatMapCompletable { sourceModel ->
                if (sourceModel.coordinates.isEmpty()) {
                    // Nothing is written when neither side had coordinates, so the stored location
                    // is not replaced by an empty one.
                    Completable.complete()
                } else {
                    geoObserverProvider.getGeoObserverForChild(child.childId.orEmpty())
                        .setLocation(sourceModel)
                }
            }
    }

    private fun observeToPeriodicGetChild2(childId: String): Observable<ChildLocationsModel.Geo> {
        return childrenInteractor.observeNewValue()
            .observeOn(Schedulers.io())
            .switchMapSingle {
                Observable.fromIterable(it)
                    .filter {
                        it.isApproved && !it.latestCoords.isNullOrEmpty()
                    }
                    .flatMapSingle {
                        set(it).toSingleDefault(1)
                    }
                    .toList()
                    .map { it.sum() }
            }
            .filter { it > 0 }
            .flatMapMaybe {
                // Once any child was stored, this child's last known location is read; if it has
                // none, nothing is emitted for this refresh.
                geoObserverProvider.getGeoObserverForChild(childId).getLastKnownLocation()
            }.map {
                Timber.tag(TAG).d("Rest: $it")
                ChildLocationsModel.Geo(it)
            }
    }

    private fun observeToRealTime(childId: String): Observable<ChildLocationsModel> {

        val toSocket = geoObserverProvider
            .getGeoObserverForChild(childId)
            .observeLocations()
            .map {
                Timber.tag(TAG).d("Socket: $it")
                ChildLocationsModel.Geo(it) as ChildLocationsModel
            }

        val toRealtime =
            geoObserverProvider
                .getGeoObserverForChild(childId)
                .observeRealtime()
                .map {
                    (if (it) {
                        ChildLocationsModel.RealTimeOn
                    } else {
                        ChildLocationsModel.RealTimeOff
                    }) as ChildLocationsModel
                }

        val toSaleRealtime = saleRealtimeSettings
            .observeActiveBilling()

        // combineLatest emits only once both the realtime flag and billing have emitted, and again
        // on each later change of either.
        val toRealtimeWithSale = Observable.combineLatest(
            toRealtime,
            toSaleRealtime,
            BiFunction { locationModel: ChildLocationsModel, billingInformation: BillingInformation ->
                return@BiFunction if (locationModel is ChildLocationsModel.RealTimeOn) {
                    // RealTimeOn passes only when the app is bought or the sale realtime function
                    // is active; otherwise it becomes RealTimeOff. The sale flag is read at each
                    // combine, so a change of it alone emits nothing.
                    if (billingInformation.isAppBought) {
                        ChildLocationsModel.RealTimeOn as ChildLocationsModel
                    } else if (saleRealtimeSettings.isRealtimeFunctionActive) {
                        ChildLocationsModel.RealTimeOn
                    } else {
                        ChildLocationsModel.RealTimeOff
                    }
                } else {
                    locationModel
                }
            }
        )

        return Observable.merge(
            toSocket,
            toRealtimeWithSale
        )
    }

    /**
     * Empty when the child's geo observer has no last known location.
     */
    fun get(childId: String): Maybe<ChildLocationsModel.Geo> {
        return geoObserverProvider
            .getGeoObserverForChild(childId)
            .getLastKnownLocation()
            .map { ChildLocationsModel.Geo(it) }
    }

    companion object {
        private const val TAG = "ChildLocationsInteractor"
    }
}
