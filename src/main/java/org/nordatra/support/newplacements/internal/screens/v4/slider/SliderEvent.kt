package org.nordatra.support.newplacements.internal.screens.v4.slider

import unnamed.ContactsIntent

/** What the V4 slider's screen tells its view model: back, next, or the step the slider was moved to. */
sealed interface SliderEvent {
    data object OnBackClick : SliderEvent
    data object OnNextClick : SliderEvent
    data class OnTimeSelected(val index: Int) : SliderEvent
}

/** The view model's word to the slider's screen to hide before the session moves on. */
data object ActionDismiss : ContactsIntent
