/*
 * Lists the events a popup can receive; a when over this sealed interface must handle every case.
 */
package unnamed

sealed interface PopupEvent {
    /**
     * Only creation and back-navigation carry the popup model, while email changes carry the typed
     * text.
     */
    data class OnCreate(val currentPopup: RootItem): PopupEvent
    data object ResetAction: PopupEvent

    data object OnTypeWatchClick: PopupEvent
    data object OnTypePhoneClick: PopupEvent
    data object OnFamilyConnectionClick: PopupEvent
    data class OnBackClick(val model: RootItem): PopupEvent
    data class OnEmailChanged(val email: String): PopupEvent
    data object OnEmailContinueClick: PopupEvent
    data object OnEmailSkipClick: PopupEvent
    data object OnLocationShown: PopupEvent
    data object OnAddChildClick: PopupEvent
}
