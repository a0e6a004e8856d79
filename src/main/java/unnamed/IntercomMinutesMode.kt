package unnamed

import kotlinx.parcelize.Parcelize

/** The minutes paywall opened from the support chat. */
@Parcelize
class IntercomMinutesMode(override val from: String?) : PaywallTrigger
