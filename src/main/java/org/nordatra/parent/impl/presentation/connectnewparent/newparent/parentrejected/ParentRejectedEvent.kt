package org.nordatra.parent.impl.presentation.connectnewparent.newparent.parentrejected

/** What the rejected screen sends its view model: back, its main button, the support button. */
sealed interface ParentRejectedEvent {
    object Dismiss : ParentRejectedEvent
    object ConnectAnotherChild : ParentRejectedEvent
    object Event : ParentRejectedEvent
}
