package unnamed

/**
 * A one-off action a screen's view model hands its screen (a toast, a close, a result), as against
 * its lasting state. Screens get them in batches and handle each in order.
 */
interface ContactsIntent
