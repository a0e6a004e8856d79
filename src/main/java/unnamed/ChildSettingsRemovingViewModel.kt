package unnamed

import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R

/**
 * Asks whether to remove the selected child. Cancel closes the dialog; confirm removes the child
 * from the account, then closes the dialog and the child's settings. A failed removal shows an
 * error and leaves the dialog open.
 */
class ChildSettingsRemovingViewModel(
    private val childrenInteractor: ChildrenInteractor,
    private val childRepository: ChildRepository2,
    private val router: ChildSettingsRouter,
    private val resourcesProvider: ResourcesProvider,
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(ChildSettingsRemovingState())
    val state = mutableState.asStateFlow()

    private val mutableEvents = MutableSharedFlow<ToastEvent>()
    val events = mutableEvents.asSharedFlow()

    fun onEvent(event: DialogEvent) {
        when (event) {
            DialogEvent.OnCancelClick -> viewModelScope.launch { mutableEvents.emit(ToastEvent.Dismiss) }
            DialogEvent.OnConfirmClick -> removeChild()
        }
    }

    private fun removeChild() {
        // A second tap while the removal runs sends nothing more.
        if (state.value.isLoading) return
        mutableState.value = ChildSettingsRemovingState(isLoading = true)
        viewModelScope.launch {
            try {
                childrenInteractor.removeChild(childRepository.getChild()).await()
                childRepository.setActiveChild(null)
                mutableEvents.emit(ToastEvent.Dismiss)
                router.back()
            } catch (e: Exception) {
                val text = if (e is IOException && !isConnected()) R.string.app_error_network else R.string.app_error_server
                mutableEvents.emit(ToastEvent.ShowToast(resourcesProvider.getString(text)))
            } finally {
                mutableState.value = ChildSettingsRemovingState(isLoading = false)
            }
        }
    }
}
