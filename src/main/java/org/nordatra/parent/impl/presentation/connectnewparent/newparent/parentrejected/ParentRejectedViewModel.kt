package org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import unnamed.ChildNavigator
import unnamed.ChildrenInteractor
import unnamed.ConnectionErrorType
import unnamed.ErrorScreenNavigator
import unnamed.NetworkUtils
import unnamed.ParentRejectedAnalytics
import unnamed.ParentRejectedState
import unnamed.SupportStarter
import unnamed.WarningReason
import unnamed.action
import unnamed.savedState

class ParentRejectedViewModel(
    savedStateHandle: SavedStateHandle,
    private val childrenInteractor: ChildrenInteractor,
    private val errorStarter: ErrorScreenNavigator,
    private val child: Child,
    private val context: Context,
    private val supportStarter: SupportStarter,
    private val newParentRouter: ChildNavigator,
    private val analytics: ParentRejectedAnalytics,
) : ViewModel() {

    /**
     * hasConnectedChildren is computed once, from the children list at creation.
     */
    val viewState by savedState(
        savedStateHandle,
        ParentRejectedState(
            isConnecting = false,
            hasConnectedChildren = childrenInteractor.children.isNotEmpty()
        )
    )

    val obtainEvent by action { event: ParentRejectedEvent ->
        when (event) {
            // Exits only when other children are connected.
            ParentRejectedEvent.Dismiss -> newParentRouter.dismissIfHasChildren()
            ParentRejectedEvent.ConnectAnotherChild -> connectAnotherChild()
            ParentRejectedEvent.Event -> declineParent()
        }
    }

    init {
        analytics.trackScreenShown(child.childId)
    }

    private fun connectAnotherChild() = viewModelScope.launch {
        analytics.trackConnectAnotherChildClicked(child.childId)

        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorStarter.showError(ConnectionErrorType.NO_INTERNET) {}
            return@launch
        }

        // Set only after the network check passes, so the no-internet path never shows the
        // connecting state.
        viewState.value = viewState.value.copy(isConnecting = true)

        try {
            // Routing waits until the removal completes. Any failure leaves the user on this
            // screen with a server error.
            withContext(Dispatchers.IO) {
                childrenInteractor.removeChild(child).awaitCompletion()
            }
            newParentRouter.routeToStartScreen()
        } catch (e: Exception) {
            errorStarter.showError(ConnectionErrorType.SERVER_ERROR) {}
        }

        // Runs after both success and handled failure, so the connecting flag is always cleared.
        viewState.value = viewState.value.copy(isConnecting = false)
    }

    private fun declineParent() {
        analytics.trackContactSupportClicked(child.childId)
        supportStarter.openSupport(WarningReason.PARENT_APPROVE_DECLINED.code)
    }
}
