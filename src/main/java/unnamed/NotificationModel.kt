package unnamed

/**
 * What a notification shows, handed to a NotificationBuilder to build; AppNotification holds the
 * app's kinds.
 */
interface NotificationModel
