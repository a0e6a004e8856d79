/*
 * Drives the screen where a pending parent connection is approved or rejected for one child.
 * Screen events arrive through obtainEvent and each starts an approve or reject coroutine. That
 * coroutine calls the matching use case with the injected connection and raises isLoading in the
 * saved view state while the call runs. A failure opens an error screen, while a success hands off
 * to OldParentRouter, which pops the screen and shows a confirmation. Close only pops the dialog.
 */
package org.nordatra.parent.impl.presentation.connectnewparent.existingparent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import unnamed.ApproveParent
import unnamed.ApproveState
import unnamed.BaseViewModel
import unnamed.ConnectionErrorType
import unnamed.ErrorScreenNavigator
import unnamed.Logger
import unnamed.ParentAnalytics
import unnamed.RejectParent
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.savedState
import unnamed.UnapprovedConnection
import unnamed.eventHandler
import unnamed.getChildDisplayName

internal class ApproveParentViewModel(
    savedStateHandle: SavedStateHandle,
    resourcesProvider: ResourcesProvider,
    private val errorStarter: ErrorScreenNavigator,
    private val oldParentRouter: OldParentRouter,
    private val approveParent: ApproveParent,
    private val rejectParent: RejectParent,
    private val connection: UnapprovedConnection,
    private val child: Child,
    private val analytics: ParentAnalytics,
) : BaseViewModel() {

    /**
     * The state is held in the SavedStateHandle, so it survives process recreation. It starts not
     * loading, with the child's display name resolved once at construction and the connection
     * carried as args.
     */
    val viewState by savedState(
        savedStateHandle,
        ApproveState(
            isLoading = false,
            childName = child.getChildDisplayName(resourcesProvider),
            args = connection
        )
    )

    /**
     * The event names map as written: Dismiss runs approve, Event runs reject, and Close pops the
     * screen without any request.
     */
    val obtainEvent by eventHandler { it: ApproveParentFragment.Event ->
        when (it) {
            ApproveParentFragment.Event.Dismiss -> approve()
            ApproveParentFragment.Event.Event -> reject()
            ApproveParentFragment.Event.Close -> {
                oldParentRouter.closeDialog()
            }
        }
    }

    private fun approve() = viewModelScope.launch {
        analytics.approveFlowStarted(child.childId)
        Logger.tag("debug_approve_fp")
            .log("VM approve")
        // isLoading is set before the suspend call and cleared after the when, so it is reset
        // whatever the result is.
        viewState.value = viewState.value.copy(isLoading = true)
        val result = approveParent.approve(connection)
        Logger.tag("debug_approve_fp").log("VM approve result = $result")
        when (result) {
            // Both failure results open an error screen with a no-op close callback and do not pop
            // this screen or drop the connection.
            ApproveParent.Result.ServerError ->
                errorStarter.showInRouter(
                    ConnectionErrorType.SERVER_ERROR
                ) {}

            ApproveParent.Result.NoInternet ->
                errorStarter.showInRouter(
                    ConnectionErrorType.NO_INTERNET
                ) {}

            // onParentApproved launches its own coroutine and returns at once, so the isLoading
            // reset below runs while the router is still popping and waiting.
            ApproveParent.Result.Success ->
                oldParentRouter.onParentApproved()
        }
        viewState.value = viewState.value.copy(isLoading = false)
    }

    /**
     * This mirrors approve with RejectParent. Its result type is separate, so this when lists its
     * own three cases.
     */
    private fun reject() = viewModelScope.launch {
        analytics.rejectFlowStarted(child.childId)
        Logger.tag("debug_approve_fp").log("VM reject")
        viewState.value = viewState.value.copy(isLoading = true)
        val result = rejectParent.reject(connection)
        Logger.tag("debug_approve_fp").log("VM reject result = $result")
        when (result) {
            RejectParent.Result.ServerError ->
                errorStarter.showInRouter(
                    type = ConnectionErrorType.SERVER_ERROR,
                    onClosedCallback = {}
                )

            RejectParent.Result.NoInternet ->
                errorStarter.showInRouter(
                    type = ConnectionErrorType.NO_INTERNET,
                    onClosedCallback = {}
                )

            RejectParent.Result.Success -> oldParentRouter.onParentRejected()
        }
        viewState.value = viewState.value.copy(isLoading = false)
    }

    /**
     * Runs once per ViewModel instance, before any event can be handled.
     */
    init {
        analytics.screenOpened(childId = child.childId)
    }
}
