package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A view model's entry for its screen's events: the screen calls the property with each event,
 * and [handler] handles it.
 */
fun <E> ViewModel.eventHandler(handler: (E) -> Unit): ReadOnlyProperty<Any?, (E) -> Unit> {
    val onEvent: (E) -> Unit = { event -> handler(event) }
    return ReadOnlyProperty { _, _ -> onEvent }
}

/** [eventHandler] under the name the statistics onboarding's view model uses. */
fun <E> ViewModel.handler(handler: (E) -> Unit): ReadOnlyProperty<Any?, (E) -> Unit> = eventHandler(handler)

/**
 * A view model's private state kept in its [SavedStateHandle] under the property's name, so it
 * outlives the process; it reads [initial] until the first write.
 */
fun <T> SavedStateHandle.state(initial: T): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        if (contains(property.name)) get<T>(property.name) as T else initial

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(property.name, value)
    }
}

/** [eventHandler] under the name the V4 slider's view model uses. */
fun <E> ViewModel.viewModelProperty(handler: (E) -> Unit): ReadOnlyProperty<Any?, (E) -> Unit> = eventHandler(handler)

/** [state] under the name the V4 slider's view model uses for its parcelable state. */
fun <T> SavedStateHandle.parcelableState(initial: T): ReadWriteProperty<Any?, T> = state(initial)

/** The screen state kept in this handle under the name the V4 slider's view model uses, as [savedState]. */
fun <State> SavedStateHandle.saved(initValue: State) = savedState(initValue)

/** [eventHandler] under the name the connection QR screen's view model uses. */
fun <E> ViewModel.lambda(handler: (E) -> Unit): ReadOnlyProperty<Any?, (E) -> Unit> = eventHandler(handler)

/** [eventHandler] under the name the connection root screen's view model uses. */
fun <E> ViewModel.event(handler: (E) -> Unit): ReadOnlyProperty<Any?, (E) -> Unit> = eventHandler(handler)
