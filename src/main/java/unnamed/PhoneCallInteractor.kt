package unnamed

/** Whether the selected child can be called from the parent's screens (PhoneCallPresenter). */
interface PhoneCallInteractor {
    fun canCall(): Boolean
}
