package unnamed

/** Whether the Compose paywall container is open: set while its view model lives. */
class BillingInfoInteractor {

    @Volatile
    private var opened = false

    fun setOpened(opened: Boolean) {
        this.opened = opened
    }

    fun isOpened(): Boolean = opened
}
