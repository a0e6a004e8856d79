package unnamed

import androidx.lifecycle.ViewModel
import kotlin.properties.ReadOnlyProperty

/** The screen-action emitter of the MVI library, under the name most view models import. */
typealias ViewActionEmitter = org.nordatra.mvi.action.ViewActionEmitter

/**
 * A view model's action emitter: made once for the view model, and closed when the view model is
 * cleared.
 */
fun ViewModel.emitter(): ReadOnlyProperty<ViewModel, ViewActionEmitter> {
    val emitter = ViewActionEmitter()
    addCloseable(AutoCloseable { emitter.close() })
    return ReadOnlyProperty { _, _ -> emitter }
}

/** The view model's action emitter under the names some view models use, as [emitter]. */
fun ViewModel.viewActions(): ReadOnlyProperty<ViewModel, ViewActionEmitter> = emitter()

fun ViewModel.viewActionEmitter(): ReadOnlyProperty<ViewModel, ViewActionEmitter> = emitter()

fun ViewModel.actions(): ReadOnlyProperty<ViewModel, ViewActionEmitter> = emitter()
