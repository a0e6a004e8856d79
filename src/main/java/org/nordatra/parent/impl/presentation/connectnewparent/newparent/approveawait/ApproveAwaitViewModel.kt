/*
 * Shows a waiting screen while a newly connected child's link awaits approval, polling the
 * children list periodically until this child's status settles. Each poll emission launches a
 * coroutine that checks the status by child id: approved opens the child's details, either
 * rejected status opens the rejection screen, and polling then stops. UI events pass through
 * obtainEvent to private handlers that update viewState by copying it. The cancel flow shows a
 * confirmation flag, then either removes the child and returns to the start screen or clears the
 * flags after a short delay.
 */
package org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import unnamed.ApproveAwaitAnalytics
import unnamed.ChildNavigator
import unnamed.ChildStatus
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ConnectionErrorType
import io.reactivex.disposables.Disposable
import unnamed.ErrorScreenNavigator
import org.nordatra.support.api.SupportStarter
import unnamed.ApproveAwaitState
import unnamed.WarningReason
import unnamed.eventHandler
import unnamed.savedState

/**
 * Period of 3000 passed to observeWithPeriodicalUpdate for polling.
 */
private const val EVERY_3_SECONDS = 3000L

class ApproveAwaitViewModel(
    savedStateHandle: SavedStateHandle,
    private val childrenInteractor: ChildrenInteractor,
    private val errorStarter: ErrorScreenNavigator,
    private val child: Child,
    private val supportStarter: SupportStarter,
    private val newParentRouter: ChildNavigator,
    private val analytics: ApproveAwaitAnalytics
) : ViewModel() {

    /**
     * hasMoreChildren is read from getChildren() only when this initial state is built; polling
     * never refreshes it.
     */
    val viewState by savedStateHandle.savedState(
        ApproveAwaitState(
            loading = false,
            hasMoreChildren = childrenInteractor.getChildren().isNotEmpty(),
            showApproveCancelConnection = false, dismissApproveCancelConnection = false
        )
    )

    val obtainEvent by eventHandler { event: ApproveAwaitEvent ->
        when (event) {
            ApproveAwaitEvent.Back -> handleBack()
            ApproveAwaitEvent.ApproveCancelConnection -> approveCancelConnection()
            ApproveAwaitEvent.OpenSupport -> openSupport()
            ApproveAwaitEvent.ShowApproveCancelConnection -> showApproveCancelConnection()
            ApproveAwaitEvent.KeepConnection -> keepConnection()
        }
    }

    /**
     * Disposed once a final status is seen and again in onCleared; the safe call covers a null
     * value.
     */
    private var subscription: Disposable? = null

    init {
        // Polls the children until the connection is approved or rejected
        subscription = childrenInteractor.observeWithPeriodicalUpdate(EVERY_3_SECONDS)
            .subscribe {
                viewModelScope.launch {
                    when {
                        // Approval is tested first, so at most one route fires per emission.
                        isChildApproved() -> {
                            newParentRouter.openChildDetails(child)
                            subscription?.dispose()
                        }

                        isConnectionRejected() -> {
                            newParentRouter.showParentRejected(child)
                            subscription?.dispose()
                        }

                        else -> Unit
                    }
                }
            }

        analytics.trackScreenShown(child.childId)
    }

    private fun approveCancelConnection() = viewModelScope.launch {
        analytics.trackApproveCancelConnection(child.childId)

        // loading stays true for the whole removal and is reset at the end on both the success and
        // the error path.
        viewState.value = viewState.value.copy(loading = true)

        try {
            // blockingAwait blocks its thread until removal completes, so it runs on the IO
            // dispatcher instead of the main thread.
            withContext(Dispatchers.IO) {
                childrenInteractor.removeChild(child).blockingAwait()
            }
            newParentRouter.routeToStartScreen()
        } catch (e: Exception) {
            // Rethrown so cancellation propagates instead of showing a server error; in that case
            // loading is not reset.
            if (e is CancellationException) throw e
            errorStarter.showInRouter(ConnectionErrorType.SERVER_ERROR) {}
        }

        viewState.value = viewState.value.copy(loading = false)
    }

    /**
     * With other children, back closes the confirmation via keepConnection unless a dismiss is
     * already running; with none, the router decides whether to dismiss.
     */
    private fun handleBack() {
        if (viewState.value.hasMoreChildren) {
            if (viewState.value.dismissApproveCancelConnection.not()) {
                keepConnection()
            }
        } else {
            newParentRouter.dismissIfHasChildren()
        }
    }

    private fun openSupport() {
        analytics.trackSupportClick(child.childId)
        supportStarter.openChat(WarningReason.PARENT_APPROVE_REQUIRED.key())
    }

    private fun isChildApproved(): Boolean {
        // A null childId, or no child with that id, yields false.
        return child.childId?.let(childrenInteractor::getChildById)
            ?.let {
                setOf(ChildStatus.approved).contains(it.status)
            } ?: false
    }

    private fun isConnectionRejected(): Boolean {
        return child.childId?.let(childrenInteractor::getChildById)
            ?.let {
                setOf(ChildStatus.tie_rejected_by_parent, ChildStatus.tie_rejected_by_time).contains(it.status)
            } ?: false
    }

    private fun keepConnection() = viewModelScope.launch {
        analytics.trackKeepConnection(childId = child.childId)
        // Sets the dismiss flag for 300 ms, then clears both flags; handleBack reads the flag so
        // repeated presses within that window do not start another run.
        viewState.value = viewState.value.copy(dismissApproveCancelConnection = true)
        delay(300)

        viewState.value = viewState.value.copy(
            dismissApproveCancelConnection = false,
            showApproveCancelConnection = false
        )
    }

    private fun showApproveCancelConnection() = viewModelScope.launch {
        analytics.trackCancelConnectionClick(child.childId)
        analytics.trackApproveCancelShown(child.childId)
        viewState.value = viewState.value.copy(showApproveCancelConnection = true)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops polling when the screen closes before any final status arrives.
        subscription?.dispose()
    }
}
