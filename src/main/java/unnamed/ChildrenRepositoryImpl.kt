package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.nordatra.family.parent.Child

class ChildrenRepositoryImpl(
    private val api: ChildrenApi,
    private val mapper: ChildMapper,
    private val childrenStorage: ChildrenHolder,
    private val userProvider: UserProvider,
) : CachedRepository<List<Child>>(), ChildRepository {

    /**
     * With a single thread, the read-modify-write edits run one after another and never interleave
     * on the stored list.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val childrenSubject = BehaviorSubject.create<List<Child>>()

    override fun fetchChildren(): Single<List<Child>> = fetchFromNetwork()

    override fun observeChildren(): Observable<List<Child>> = cacheStore

    /**
     * Before the first value reaches cacheStore, this returns an empty list rather than null.
     */
    override fun getChildren(): List<Child> = cacheStore.value ?: emptyList()

    override fun linkParent(childId: String, parentName: String, callBack: (() -> Unit)?) {
        executor.execute {
            // Reads from storage, not the cache; the callback runs only when a child with this
            // childId exists.
            val children = childrenStorage.getChildren()
            children.find { it.childId == childId }?.let { child ->
                child.parentName = parentName
                childrenStorage.setChildren(children)
                cacheStore.onNext(children)
                childrenSubject.onNext(children)
                callBack?.invoke()
            }
        }
    }

    override fun addTodoPoints(child: Child, todoPoint: Int) {
        executor.execute { updateTodoPoints(child, todoPoint) }
    }

    override fun saveChildSetting(childId: String, key: String, value: String) {
        executor.execute {
            val children = childrenStorage.getChildren()
            children.find { it.childId == childId }?.let { child ->
                child.setSetting(key, value)
                childrenStorage.setChildren(children)
                cacheStore.onNext(children)
                childrenSubject.onNext(children)
            }
        }
    }

    /**
     * Fetches the child's settings from the API and applies them to the cached child. A null
     * result or an unknown childId completes without changing or emitting anything.
     */
    override fun removeChild(childId: String): Completable {
        return api.getChildSettings(childId)
            .flatMapCompletable { response ->
                Completable.fromCallable {
                    val children = getChildren()
                    val result = response.result
                    if (result != null) {
                        children.find { it.childId == childId }?.let { child ->
                            child.changeSettings(e87.y(result.settings))
                            cacheStore.onNext(children)
                            childrenSubject.onNext(children)
                            childrenStorage.setChildren(children)
                            child
                        }
                    } else {
                        null
                    }
                }
            }
    }

    override fun removeTodoPoints(child: Child, todoPoint: Int) {
        executor.execute { updateTodoPoints(child, -todoPoint) }
    }

    override fun loadStoredChildren(): List<Child> = childrenStorage.getChildren()

    override fun removeRelation(relationId: String): Completable {
        return mapToSuccess(api.removeRelation(relationId))
            .doOnSuccess {
                // Matches on the relation id field, not on childId; subtracting the child produces
                // a new list without it.
                getChildren().find { it.id == relationId }?.let { child ->
                    val children = getChildren() - child
                    cacheStore.onNext(children)
                    childrenSubject.onNext(children)
                    childrenStorage.setChildren(children)
                }
            }
            .ignoreElement()
            .subscribeOn(Schedulers.c())
    }

    override fun updateChildProfile(child: Child, name: String, gender: String): Completable {
        val relationId = child.id
        return mapToSuccess(api.updateChild(relationId, name, gender))
            .doOnSuccess {
                val children = getChildren()
                // Both the cached entry and the passed-in child are updated, because the caller's
                // object may be a separate instance from the one in the list.
                children.find { it.childId == child.childId }?.let {
                    it.name = name
                    it.gender = gender
                    child.name = name
                    child.gender = gender
                    childrenStorage.setChildren(children)
                    cacheStore.onNext(children)
                    childrenSubject.onNext(children)
                }
            }
            .ignoreElement()
            .subscribeOn(Schedulers.c())
    }

    override fun observeChildrenPeriodically(periodMs: Long): Observable<List<Child>> =
        observePeriodically(periodMs)

    override fun getChild(childId: String): Maybe<Child> {
        // A null from fromCallable completes the Maybe empty, so a missing result or an unknown
        // childId yields no child.
        return api.getWarningsWereSet(childId).flatMapMaybe<Child> { response ->
            Maybe.fromCallable {
                val children = getChildren()
                val result = response.result
                if (result != null) {
                    children.find { it.childId == childId }?.let { child ->
                        child.warningsWereSet = result.warningsWereSet
                        cacheStore.onNext(children)
                        childrenSubject.onNext(children)
                        childrenStorage.setChildren(children)
                        child
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Shared by add and remove, which passes a negated amount; the string total starts from the
     * caller's child. For example, "10" plus 5 becomes 15.0 and is stored as "15.0". Only storage
     * is written here, so cacheStore keeps its earlier list.
     */
    private fun updateTodoPoints(child: Child, todoPoint: Int) {
        val children = getChildren()
        children.find { it.childId == child.childId }?.let { existing ->
            child.todoPoints = (child.todoPoints.toFloat() + todoPoint).toString()
            existing.todoPoints = child.todoPoints
            childrenStorage.setChildren(children)
        }
    }

    override fun fetchFromNetwork(): Single<List<Child>> {
        // With no user, this returns an empty list and leaves every cache untouched.
        return if (userProvider.get() == null) {
            Single.just(emptyList())
        } else {
            api.getChildren()
                .subscribeOn(Schedulers.c())
                .flatMap { response ->
                    if (response.error == 0 && response.result != null) {
                        Single.just(mapper.map(response))
                    } else {
                        Single.error(Exception())
                    }
                }
                .doOnSuccess { children ->
                    cacheCleaner.touch()
                    cacheStore.onNext(children)
                    childrenSubject.onNext(children)
                    childrenStorage.setChildren(children)
                }
        }
    }
}
