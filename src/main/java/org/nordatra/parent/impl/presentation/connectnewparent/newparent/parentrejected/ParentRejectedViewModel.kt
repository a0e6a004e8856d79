/*
 * Backs a screen that offers three actions and records an analytics event for the screen and for
 * two of them. The state is saved in the SavedStateHandle and holds a loading flag and whether the
 * interactor has any children. Events from the UI go through obtainEvent to dismiss, to remove
 * this child and go back to the start screen, or to open the support chat. Only the remove path
 * does network work and changes the loading flag.
 */
package org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.Child
import unnamed.ChildNavigator
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ConnectionErrorType
import unnamed.ErrorScreenNavigator
import org.nordatra.network.NetworkUtils
import unnamed.ParentRejectedAnalytics
import unnamed.ParentRejectedState
import org.nordatra.support.api.SupportStarter
import unnamed.WarningReason
import unnamed.eventHandler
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
     * The initial state is not loading, and hasMoreChildren is true when getChildren() returns a
     * non-empty list at creation time.
     */
    val viewState by savedState(
        savedStateHandle,
        ParentRejectedState(
            loading = false,
            hasMoreChildren = childrenInteractor.getChildren().isNotEmpty()
        )
    )

    val obtainEvent by eventHandler { event: ParentRejectedEvent ->
        when (event) {
            ParentRejectedEvent.Dismiss -> newParentRouter.dismissIfHasChildren()
            ParentRejectedEvent.ConnectAnotherChild -> connectAnotherChild()
            ParentRejectedEvent.Event -> declineParent()
        }
    }

    init {
        // This is tracked once per ViewModel instance, so it does not fire again when the
        // ViewModel survives a configuration change.
        analytics.trackScreenShown(child.childId)
    }

    private fun connectAnotherChild() = viewModelScope.launch {
        analytics.trackConnectAnotherChildClicked(child.childId)

        // The network is checked before the loading flag is set, so an offline tap shows
        // NO_INTERNET and leaves the state untouched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorStarter.showInRouter(ConnectionErrorType.NO_INTERNET) {}
            return@launch
        }

        viewState.value = viewState.value.copy(loading = true)

        try {
            // blockingAwait blocks its thread, so it runs on the IO dispatcher, and any error it
            // throws reaches the generic catch below.
            withContext(Dispatchers.IO) {
                childrenInteractor.removeChild(child).blockingAwait()
            }
            newParentRouter.routeToStartScreen()
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation of the coroutine from being shown as a server error,
            // and it also skips the loading reset.
            throw e
        } catch (e: Exception) {
            errorStarter.showInRouter(ConnectionErrorType.SERVER_ERROR) {}
        }

        // This runs after both success and SERVER_ERROR, so loading is cleared in either case.
        viewState.value = viewState.value.copy(loading = false)
    }

    private fun declineParent() {
        analytics.trackContactSupportClicked(child.childId)
        supportStarter.openChat(WarningReason.PARENT_APPROVE_DECLINED.code)
    }
}
