package unnamed

/**
 * Sets up the app's notification channels at start (NotificationChannelsCreatorImpl.createChannels
 * in the notifications part does the work).
 */
fun interface NotificationsProvider {
    fun setup()
}
