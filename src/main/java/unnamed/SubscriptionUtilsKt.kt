/*
 * Reads an AbstractType2's key as a Subscription, returning it, or true, only while it is active.
 */
package unnamed

fun AbstractType2.asActiveSubscription(): Subscription? =
    (key as? Subscription)
        ?.takeIf { subscription -> subscription.isActive }

fun AbstractType2.hasActiveSubscription(): Boolean =
    (key as? Subscription)?.isActive ?: false
