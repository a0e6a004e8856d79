/*
 * Holds a private minutes-subscription flag and exposes no accessor of its own.
 */
package unnamed

class MinutesSubscriptionState(private val isMinutesSubscription: Boolean)
