/*
 * Supplies the children list for the add-child flow, taking its dependencies from Koin. Without a
 * logged-in user it filters the locally saved children. With a user it forces a sync off the main
 * thread and delivers the result on the main thread. Both paths keep only children whose childId
 * is null or blank. The first-child pairing flag is cleared when pairing is reported or when a
 * sync finds no such children.
 */
package org.nordatra.app.activityes.addchild

import io.reactivex.Single
import org.nordatra.app.App
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddChildModel : AddChildContractOld.Model, KoinComponent {

    private val appErrorTextProvider: ApiErrorTextProvider by inject()
    private val userManager: UserManager by inject()
    private val childrenInteractor: ChildrenInteractor by inject()

    /**
     * onResult is called exactly once: synchronously on the local path, later on the main thread
     * on the network path.
     */
    override fun updateChildren(onResult: (RepositoryResult<List<Child>>) -> Unit) {
        if (userManager.user == null) {
            getLocalSavedChildren(onResult)
        } else {
            Single.fromCallable { childrenInteractor.forceUpdateSync() }
                    .subscribeOn(LocalSchedulers.networking())
                    .observeOn(LocalSchedulers.mainThread())
                    .subscribe({ result ->
                        val childrenInWatchMode: List<Child> = result.filter { it.childId.isNullOrBlank() }
                        // When no children with a blank childId remain after sync, the pairing
                        // flag is cleared just as onChildPaired clears it.
                        if (childrenInWatchMode.isEmpty()) {
                            setFirstChildPaired()
                        }
                        onResult(RepositoryResult(data = childrenInWatchMode))
                    }) {
                        // Any failure of the forced sync is reported as an error text, with no
                        // data.
                        onResult(RepositoryResult(errorText = appErrorTextProvider.getTextForCode()))
                    }
        }
    }

    override fun onChildPaired() {
        setFirstChildPaired()
    }

    private fun getLocalSavedChildren(onResult: (RepositoryResult<List<Child>>) -> Unit) {
        // This uses the same blank-childId filter as the synced path, so both paths return the
        // same kind of list.
        val savedChildren = childrenInteractor.getChildren()
                .filterTo(ArrayList()) { child ->
                    child.childId.isNullOrBlank()
                }
        onResult(RepositoryResult(savedChildren))
    }

    /**
     * Uses commit, so the flag is written synchronously before the method returns.
     */
    fun setFirstChildPaired() {
        App.SP_EDITOR
                .putBoolean("CHILD_PAIRING_RUN", false)
                .commit()
    }
}
