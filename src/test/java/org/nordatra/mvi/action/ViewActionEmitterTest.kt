package org.nordatra.mvi.action

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.nordatra.support.paywalls.upgradeaftersuccess.close.CloseEffect
import org.nordatra.support.paywalls.upgradeaftersuccess.close.CloseEvent
import org.nordatra.support.paywalls.upgradeaftersuccess.close.UpgradeAfterSuccessCloseViewModel
import unnamed.Outcome
import kotlin.reflect.KClass
import androidx.lifecycle.ViewModel

/** A view model's one-off actions: batches kept until the screen collects them, each handed on once. */
@RunWith(RobolectricTestRunner::class)
class ViewActionEmitterTest {

    private fun closeViewModel(store: ViewModelStore, handle: SavedStateHandle) =
        ViewModelProvider.create(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
                UpgradeAfterSuccessCloseViewModel(handle) as T
        })[UpgradeAfterSuccessCloseViewModel::class]

    @Test
    fun closeClickSendsOneDismissAndKeepsWhichButtonClosed() = runBlocking {
        val store = ViewModelStore()
        val handle = SavedStateHandle()
        val viewModel = closeViewModel(store, handle)

        // Sent before any screen collects, as while the dialog's view is being made again.
        viewModel.onNewEvent(CloseEvent.OnCloseClick)
        viewModel.onNewEvent(CloseEvent.OnDismissed)
        viewModel.actions.emit(CloseEffect.Dismiss, Outcome.Success)
        // Clearing the view model ends its actions, so the collection below completes.
        store.clear()

        val batches = withTimeout(1_000) { viewModel.actions.toList() }
        assertEquals(listOf(listOf(CloseEffect.Dismiss), listOf(CloseEffect.Dismiss, Outcome.Success)), batches)
        val saved = handle.keys().single().let { handle.get<Any>(it) }.toString()
        assertTrue(saved, saved.contains("isCloseClicked=true"))
        assertTrue(saved, saved.contains("isSystemClicked=false"))
    }
}
