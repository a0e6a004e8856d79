/*
 * Closed set of one-off commands from the view model to the dialog: close it, or show the failure
 * toast.
 */
package org.nordatra.support.geoinfo.internal.presentation.sharingchoice

sealed interface SharingChoiceEvent {

    /** Закрыть диалог */
    data object DismissEvent : SharingChoiceEvent {
        override fun toString(): String = "Dismiss"
    }

    /** Показать тост об ошибке */
    data object FailedToastEvent : SharingChoiceEvent {
        override fun toString(): String = "FailedToast"
    }
}
