package unnamed

/**
 * Opens the screen of the devices a family can connect (watches, phones); [referrer] is where it
 * is opened from.
 */
interface ConnectDevicesStarter {
    fun start(referrer: String)
}
