package unnamed

sealed interface MegafonEnterPhoneEvent {
    data object BackClicked : MegafonEnterPhoneEvent
    data object CloseClicked : MegafonEnterPhoneEvent
    data object SupportClicked : MegafonEnterPhoneEvent
    data object NextClicked : MegafonEnterPhoneEvent
    data class PhoneChanged(val phone: String, val showSoftKeyboard: Boolean) : MegafonEnterPhoneEvent
}
