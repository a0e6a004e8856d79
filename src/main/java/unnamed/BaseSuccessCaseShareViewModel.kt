package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.nordatra.support.successcase.internal.share.ShareEvent

/** The success case's share sheet's view model, as the sheet sees it: what it shows, its events and its moves. */
abstract class BaseSuccessCaseShareViewModel : ViewModel() {
    abstract val state: StateFlow<ShareState>
    abstract val events: Flow<ShareEvent>

    abstract fun onButtonClicked()
    abstract fun onShareClicked()
    abstract fun onClose()
}
