package org.nordatra.parent.impl.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Executors
import org.nordatra.auth.UserManager
import org.nordatra.base.dataSource.PeriodicUpdatedDataSource
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.ChildLocation
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse
import org.nordatra.parent.impl.data.network.ChildrenApi
import org.nordatra.parent.impl.domain.ChildrenRepository

internal class ChildrenRepositoryImpl(
    private val api: ChildrenApi,
    private val mapper: ChildrenMapper,
    private val childrenStorage: ChildrenStorage,
    private val userManager: UserManager,
) : PeriodicUpdatedDataSource<List<Child>>(), ChildrenRepository {

    /**
     * Volatile so that a response stored in the coordinate callback is visible to callers reading
     * it from other threads.
     */
    @Volatile
    private var lastRawCoordAndWarnings: ChildrenCoordAndWarningsResponse? = null
    private val backgroundExecutor = Executors.newSingleThreadExecutor()

    /**
     * Created with no initial value, so subscribers get nothing until a refresh or edit publishes
     * a list; after that the latest list is replayed.
     */
    private val childrenNewValueSubject = BehaviorSubject.create<List<Child>>()

    override fun createUpdateSource(): Single<List<Child>> {
        // For unregistered users no request is made and the success hook is not attached, so
        // nothing is emitted or stored.
        return if (!userManager.isRegistered) {
            Single.just(emptyList())
        } else {
            api.getChildren()
                .subscribeOn(Schedulers.io())
                .flatMap { response ->
                    if (response.error != 0 || response.result == null) {
                        // Any nonzero error code or a missing result fails with a bare Exception
                        // and leaves the streams and storage unchanged.
                        Single.error(Exception())
                    } else {
                        Single.just(mapper.fromDto(response))
                    }
                }
                .doOnSuccess { children ->
                    periodicUpdater.onUpdated()
                    // The fresh list goes to both streams and to storage, so the next start
                    // restores it through getDefaultSubjectValue.
                    subject.onNext(children)
                    childrenNewValueSubject.onNext(children)
                    childrenStorage.store(children)
                }
        }
    }

    override fun getDefaultSubjectValue(): List<Child> {
        return childrenStorage.restore()
    }

    override fun removeChild(relationId: String): Completable {
        return api.removeChild(relationId)
            .mapResponseExceptions()
            .doOnSuccess {
                // Matching here is on id rather than childId. If no child matches, the server call
                // still succeeds and local state is kept.
                val child = getChildren().find {
                    it.id == relationId
                }
                if (child != null) {
                    // List minus builds a new list without that child, so the emitted value is a
                    // different instance from the previous one.
                    val children = getChildren() - child
                    subject.onNext(children)
                    childrenNewValueSubject.onNext(children)
                    childrenStorage.store(children)
                }
            }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun observe(): Observable<List<Child>> {
        return subject
    }

    override fun observeWithPeriodicalUpdate(periodMs: Long): Observable<List<Child>> {
        return observeWithPeriod(periodMs)
    }

    override fun observeNewValue(): Observable<List<Child>> {
        return childrenNewValueSubject
    }

    override fun lastRawCoordAndWarnings(): ChildrenCoordAndWarningsResponse? {
        return lastRawCoordAndWarnings
    }

    override fun update(): Single<List<Child>> {
        return createUpdateSource()
    }

    override fun updateOnlySettings(childId: String): Completable {
        return api.getChildSettings(childId)
            .flatMapCompletable { response ->
                Completable.fromCallable {
                    val children = getChildren()
                    val result = response.result
                    // When the result is null or the child is absent, nothing is emitted or
                    // stored. The Completable still completes.
                    if (result != null) {
                        val child = children.find { it.childId == childId }
                        child?.changeSettings(result.settings.toMutableMap())

                        child?.let {
                            subject.onNext(children)
                            childrenNewValueSubject.onNext(children)
                            childrenStorage.store(children)
                        }
                    }
                }
            }
    }

    override fun getChildren(): List<Child> {
        // orEmpty covers a subject that holds no value yet.
        return subject.value.orEmpty()
    }

    override fun removeTodoPointsFromChild(child: Child, todoPoint: Int) {
        backgroundExecutor.execute {
            changeTodoPoint(child, -todoPoint)
        }
    }

    override fun addTodoPointsToChild(child: Child, todoPoint: Int) {
        backgroundExecutor.execute {
            changeTodoPoint(child, todoPoint)
        }
    }

    override fun updateExactRoute(child: Child) {
        backgroundExecutor.execute {
            getChildren().find { it.childId == child.childId }?.apply {
                // Copies only the flag onto the stored instance and persists it without emitting
                // to either stream.
                setExactRoute(child.isExactRouteEnabled())
                childrenStorage.store(getChildren())
            }
        }
    }

    override fun updateChild(child: Child, name: String, photo: String, gender: String): Completable {
        return api.updateChild(child.id, name, photo, gender)
            .mapResponseExceptions()
            .doOnSuccess {
                val children = getChildren()
                // If the child is not in the current list, neither the list nor the argument
                // changes, even though the server call succeeded.
                children.find { it.childId == child.childId }?.also {
                    it.name = name
                    it.photo = photo
                    it.gender = gender
                    // The argument may be a copy (e.g. read from an intent) that its caller returns.
                    child.name = name
                    child.photo = photo
                    child.gender = gender

                    childrenStorage.store(children)
                    subject.onNext(children)
                    childrenNewValueSubject.onNext(children)
                }
            }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun updateOnlyLocationAndWarnings(childId: String): Maybe<Child> {
        return api.getChildrenCoordAndWarnings(childId)
            .flatMapMaybe { response ->
                lastRawCoordAndWarnings = response
                Maybe.fromCallable {
                    val children = getChildren()
                    val result = response.result
                    if (result != null) {
                        val child = children.find { it.childId == childId }
                        if (child != null) {
                            child.warningsWereSet = result.warningsWereSet
                            // The battery value is passed through mapBattery even when there is no
                            // geo data. The location is changed only when geo data is present.
                            child.battery = mapper.mapBattery(result.lastGeoData?.batteryLevel)
                            result.lastGeoData?.run {
                                child.childLocation = ChildLocation(latitude, longitude, accuracy, source)
                            }

                            subject.onNext(children)
                            childrenNewValueSubject.onNext(children)
                            childrenStorage.store(children)
                        }
                        // Maybe.fromCallable completes empty when this is null, so subscribers see
                        // the updated child only when it was found.
                        child
                    } else {
                        null
                    }
                }
            }
    }

    private fun changeTodoPoint(child: Child, todoPoint: Int) {
        val children = getChildren()
        val currentChild = children.find { it.childId == child.childId }
        currentChild?.let {
            // The base is the argument's own string value, not the stored one. For example, "10"
            // with -3 becomes 7.0f and is stored as "7.0". It is copied back to the argument and
            // persisted without emitting.
            it.todoPoints = (child.todoPoints.toFloat() + todoPoint).toString()
            child.todoPoints = it.todoPoints
            childrenStorage.store(children)
        }
    }
}
