package org.nordatra.sources.billing.purchase.internal.screens.restore.container

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.CommonEffect
import unnamed.RestoreInteractor
import unnamed.RestoreStore

/**
 * Restores the purchases the store holds: a restored purchase ends the restore, none shows the
 * restore's error screen, whose retry asks the store again.
 */
class PurchaseRestoreContainerViewModel(
    val isNeedSortByMinutes: Boolean,
    private val restoreInteractor: RestoreInteractor,
    private val store: RestoreStore,
) : ViewModel() {

    private val _state = MutableStateFlow<List<Any>>(listOf(CommonEffect.Empty))
    val state: StateFlow<List<Any>> = _state

    private var started = false

    fun onEvent(event: RestoreEvent) {
        when (event) {
            // The screen sends Start each time its view is composed anew: only the first one restores.
            RestoreEvent.Start -> if (!started) {
                started = true
                restore()
            }
            RestoreEvent.Retry -> restore()
            RestoreEvent.MailBack, RestoreEvent.Back -> store.back()
            RestoreEvent.Cancel -> finish(RestoreResult.CANCELLED)
            is RestoreEvent.MailItemSelected -> store.openMail(event.item)
        }
    }

    private fun restore() {
        viewModelScope.launch {
            if (restoreInteractor.restoreAllForce()) finish(RestoreResult.RESTORED) else store.navigate("/errorrestore")
        }
    }

    private fun finish(result: RestoreResult) {
        _state.value = listOf(ResultEvent.Finished(result))
    }
}
