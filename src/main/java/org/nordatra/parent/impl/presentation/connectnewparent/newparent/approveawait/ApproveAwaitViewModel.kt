package org.nordatra.parent.impl.presentation.connectnewparent.newparent.approveawait

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import unnamed.ApproveAwaitAnalytics
import unnamed.ChildNavigator
import unnamed.ChildStatus
import unnamed.ChildrenInteractor
import unnamed.ConnectionErrorType
import unnamed.Disposable
import unnamed.ErrorScreenNavigator
import unnamed.SupportStarter
import unnamed.ViewState
import unnamed.WarningReason
import unnamed.viewModelEvent
import unnamed.viewState

/**
 * Poll interval for observeChildren, in milliseconds (3000 ms = 3 s).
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

    val viewState by savedStateHandle.viewState(
        ViewState(
            isApproving = false,
            hasChildren = childrenInteractor.getChildren().isNotEmpty(),
            isShowingApproveCancel = false, isKeeping = false
        )
    )

    val obtainEvent by viewModelEvent<ApproveAwaitEvent> { event ->
        when (event) {
            ApproveAwaitEvent.Back -> handleBack()
            ApproveAwaitEvent.ApproveCancelConnection -> approveCancelConnection()
            ApproveAwaitEvent.OpenSupport -> openSupport()
            ApproveAwaitEvent.ShowApproveCancelConnection -> showApproveCancelConnection()
            ApproveAwaitEvent.KeepConnection -> keepConnection()
        }
    }

    private var subscription: Disposable? = null

    init {
        // Polls the children until the connection is approved or rejected
        subscription = childrenInteractor.observeChildren(EVERY_3_SECONDS)
            .subscribe {
                // Each poll result is checked on the main scope. Approval is tested before
                // rejection, and either terminal status navigates once and stops polling.
                viewModelScope.launch {
                    when {
                        isChildApproved() -> {
                            newParentRouter.openChildApproved(child)
                            subscription?.dispose()
                        }

                        isConnectionRejected() -> {
                            newParentRouter.openConnectionRejected(child)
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

        // isApproving stays true while the cancel request runs and is reset after both success and
        // failure.
        viewState.value = viewState.value.copy(isApproving = true)

        try {
            // blockingGet waits for the cancel result, so it runs on IO to keep the main thread
            // free.
            withContext(Dispatchers.IO) {
                childrenInteractor.cancelConnection(child).blockingGet()
            }
            newParentRouter.routeToStartScreen()
        } catch (e: Exception) {
            errorStarter.showError(ConnectionErrorType.SERVER_ERROR) {}
        }

        viewState.value = viewState.value.copy(isApproving = false)
    }

    private fun handleBack() {
        if (viewState.value.hasChildren) {
            // While isKeeping is set, repeated back presses are ignored, so no duplicate keep
            // analytics or timers are started.
            if (viewState.value.isKeeping.not()) {
                keepConnection()
            }
        } else {
            newParentRouter.dismissIfHasChildren()
        }
    }

    private fun openSupport() {
        analytics.trackSupportClick(child.childId)
        supportStarter.startSupport(WarningReason.PARENT_APPROVE_REQUIRED.key())
    }

    /**
     * A child no longer returned by getChildById counts as not approved, so polling keeps going.
     */
    private fun isChildApproved(): Boolean {
        return childrenInteractor.getChildById(child.childId)
            ?.let {
                setOf(ChildStatus.approved).contains(it.status)
            } ?: false
    }

    private fun isConnectionRejected(): Boolean {
        return childrenInteractor.getChildById(child.childId)
            ?.let {
                setOf(ChildStatus.tie_rejected_by_parent, ChildStatus.tie_rejected_by_time).contains(it.status)
            } ?: false
    }

    private fun keepConnection() = viewModelScope.launch {
        analytics.trackKeepConnection(childId = child.childId)
        viewState.value = viewState.value.copy(isKeeping = true)
        // isKeeping stays true for 300 ms before the cancel prompt is hidden.
        delay(300)

        viewState.value = viewState.value.copy(
            isKeeping = false,
            isShowingApproveCancel = false
        )
    }

    private fun showApproveCancelConnection() = viewModelScope.launch {
        analytics.trackCancelConnectionClick(child.childId)
        analytics.trackApproveCancelShown(child.childId)
        viewState.value = viewState.value.copy(isShowingApproveCancel = true)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops polling when the screen is closed before any terminal status arrives.
        subscription?.dispose()
    }
}
