/*
 * Turns the selected child's user state into ChildStateModel values, resolving a safe-zone id into
 * its safe area. observe emits the geo observer's last known state first, then, once safe areas
 * have loaded, states from the child's geo observer merged with those pushed through a shared
 * subject. requestUpdate loads safe areas, fetches the state from the repository, writes it into
 * the geo observer and then pushes it to that subject, so any active observe stream receives it.
 * The child id is fixed when the object is constructed.
 */
package org.nordatra.app.newarch.domain.interactor

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.nordatra.app.newarch.data.provider.GeoObserverProvider
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.data.repository.UserStateRepository
import org.nordatra.app.newarch.domain.model.ChildStateModel
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.geo.consumer.domain.model.UserStateModel
import timber.log.Timber

class ChildStateInteractor(
    private val geoObserverProvider: GeoObserverProvider,
    private val safeAreaRepository: SafeAreaRepository,
    private val childrenUtils: ChildrenUtils,
    private val userStateRepository: UserStateRepository
) {

    private val childId: String
    /**
     * A PublishSubject only reaches current subscribers, so a state pushed by requestUpdate while
     * no observe stream is subscribed is not replayed later.
     */
    private val subject = PublishSubject.create<UserStateModel>()
    /**
     * Captured once at construction, so every emitted model carries this same child object.
     */
    private val selectedChild = childrenUtils.selectedChild

    fun observe(): Observable<ChildStateModel> {
        return safeAreaRepository.loadSafeAreas(childId)
            .andThen(
                Observable.merge(
                    geoObserverProvider.getGeoObserverForChild(childId).observeUserState(),
                    subject
                )
            )
            .startWith(geoObserverProvider.getGeoObserverForChild(childId).getLastKnownUserState().toObservable())
            .flatMapSingle { state ->
                Timber.tag(TAG).d(state.toString())
                // Copied to a local so the null check smart-casts it; a non-null id is looked up
                // asynchronously, while null yields a model with no safe area.
                val safeZoneId = state.safeZoneId
                if (safeZoneId != null) {
                    safeAreaRepository.getSafeArea(safeZoneId).map { safeArea ->
                        ChildStateModel(
                            selectedChild,
                            state.responseDate,
                            safeArea,
                            state.isShowSpeed
                        )
                    }
                } else {
                    Single.just(
                        ChildStateModel(
                            selectedChild,
                            state.responseDate,
                            null,
                            state.isShowSpeed
                        )
                    )
                }
            }
    }

    /**
     * The repository's -1 for safeZoneId or indoorState becomes null, so 7L stays 7L and -1L
     * becomes null. The subject is fed only after setUserState completes, so the geo observer's
     * store already holds the state when observers see it.
     */
    fun requestUpdate(): Completable {
        return safeAreaRepository.loadSafeAreas(childId)
            .andThen(
                userStateRepository.getUserState(childId)
            ).map { userState ->
                UserStateModel(
                    childId,
                    userState.date,
                    if (userState.safeZoneId == -1L) null else userState.safeZoneId,
                    if (userState.indoorState == -1) null else userState.indoorState,
                    userState.isShowSpeed
                )
            }.flatMap { userState ->
                geoObserverProvider.getGeoObserverForChild(childId).setUserState(userState).toSingleDefault(
                    userState
                )
            }
            .doOnSuccess { subject.onNext(it) }
            .ignoreElement()

    }

    init {
        // Read once here, so later changes to the selected child do not change which child this
        // instance queries.
        childId = childrenUtils.selectedChild.childId
    }

    companion object {
        private const val TAG = "ChildStateInteractor"
    }
}
