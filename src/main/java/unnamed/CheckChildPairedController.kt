/*
 * Polls the children list every 3000 ms once a relation id is bound. It keeps children whose
 * status is approved or one of the tie states, collects ids of those deleted by the parent, and
 * refreshes child locations before each result reaches the main thread. The first result becomes a
 * baseline, and each later one is compared with the previous list to pick the bound child or a
 * child with a new childId. A picked child starts the Experiments trigger; when that finishes,
 * with or without error, the callback gets onChildPaired and polling stops. bindRelation must come
 * before start does anything, and stop clears the relation and disposes both subscriptions.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import timber.log.Timber

class CheckChildPairedController(private val callback: CheckChildPairedController.Callback?) {

    /**
     * Error handler of the polling chain; once it runs, RxJava ends that subscription, so no
     * updates arrive until subscribeToChildren runs again.
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    interface Callback {
        fun onChildPaired(child: Child)
    }

    /** A screen that also opens the main screen and reports errors of binding children. */
    interface Callback2 : Callback {
        fun openMainRequested()

        fun bindChildrenError(message: String)
    }

    /**
     * Null means nothing is bound: start returns early and every update is ignored.
     */
    private var relationId: String? = null
    private val childRepository: ChildrenInteractor by KoinJavaComponent.inject(ChildrenInteractor::class.java)
    private val featureSource: ChildLocationsProvider by KoinJavaComponent.inject(ChildLocationsProvider::class.java)
    private val relationStore: SetupStateStore by KoinJavaComponent.inject(SetupStateStore::class.java)
    private val triggerRepository: Experiments by KoinJavaComponent.inject(Experiments::class.java)
    private var approvedSubscription: Disposable? = null
    private var triggerSubscription: Disposable? = null
    /**
     * Null until the first update that passes both null checks; stop does not reset it.
     */
    private var lastApprovedChildren: List<Child>? = null

    fun start() {
        relationId ?: return
        subscribeToChildren()
    }

    fun stop() {
        relationId = null
        disposeSubscriptions()
    }

    fun bindRelation(relationId: String?) {
        this.relationId = relationId
        // Throws on a null id after the field is already set; the store gets WaitPermissions
        // before polling starts.
        relationStore.setState(relationId!!, SetupStateStore.SetupState.WaitPermissions)
        subscribeToChildren()
    }

    fun disposeSubscriptions() {
        approvedSubscription?.dispose()
        triggerSubscription?.dispose()
    }

    /** Errors of binding children are logged; the screen stays as it is. */
    fun showError(message: String) {
        Timber.tag("CheckChildPairedController").e("bindChildren error: $message")
    }

    private fun subscribeToChildren() {
        // Disposes an earlier poll so that binding again keeps a single stream.
        approvedSubscription?.dispose()
        approvedSubscription = childRepository.observeWithPeriodicalUpdate(3000)
            .map { children ->
                val deletedIds = children.filter { child -> child.status == ChildStatus.deleted_by_parent }.map { it.id }
                // Example: children A approved, B deleted_by_parent and C in another status give
                // Pair([A], [B.id]), and C is dropped.
                children.filter { child ->
                    child.status in setOf(
                        ChildStatus.approved,
                        ChildStatus.tie_pending_approve,
                        ChildStatus.tie_rejected_by_time,
                        ChildStatus.tie_rejected_by_parent
                    )
                } to deletedIds
            }
            .flatMapSingle { childs ->
                // the children are passed on after the locations request, also when it fails
                featureSource.fetchAll().map { childs }.onErrorReturnItem(childs)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleChildrenUpdate(it.first, it.second)
            }, ErrorLogger)
    }

    @Synchronized
    private fun handleChildrenUpdate(approved: List<Child>, deleted: List<String>) {
        Timber.tag("CheckChildPairedController").d("onChildrenUpdated deleted: $deleted, approved: $approved")
        val relationId = relationId ?: return
        val callback = callback ?: return

        // The first update only records the baseline, so a bound child already present at that
        // point triggers nothing.
        if (lastApprovedChildren == null) {
            lastApprovedChildren = approved
            return
        }
        val lastApproved = lastApprovedChildren!!
        val newChild = findNewlyPairedChild(lastApproved, approved, relationId)

        newChild?.let(::startTrigger)
        // the bound relation was deleted: trigger for the first approved child
        if (deleted.contains(relationId)) {
            approved.firstOrNull()?.let(::startTrigger)
        }
        lastApprovedChildren = approved
    }

    private fun findNewlyPairedChild(
        previousApprovedChildren: List<Child>,
        allApprovedChildren: List<Child>,
        relationId: String
    ): Child? {
        // The bound child is picked by id whenever it is in the list, even if it was there before.
        for (child in allApprovedChildren) {
            if (child.id == relationId) return child
        }

        // Other children are compared by childId, not id, and only the first new one is returned.
        val prevChildrenIds = previousApprovedChildren
            .map { it.childId }

        val newChildrenIds = allApprovedChildren
            .map { it.childId }
            .filter { !prevChildrenIds.contains(it) }

        if (newChildrenIds.isEmpty()) return null

        return childRepository.getChildById(newChildrenIds[0]!!)
    }

    private fun startTrigger(child: Child) {
        Timber.tag("CheckChildPairedController").d("startedTrigger (feature toggler)")
        // the callback is notified also when the update fails
        triggerSubscription = triggerRepository.onTriggerRx()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { notifyChildPaired(child) },
                { notifyChildPaired(child) }
            )
    }

    private fun notifyChildPaired(child: Child) {
        Timber.tag("CheckChildPairedController").d("startedTrigger (after feature toggler update)")
        callback!!.onChildPaired(child)
        // Ends polling, so later changes are not reported until bindRelation or start subscribes
        // again.
        approvedSubscription!!.dispose()
    }

    companion object
}
