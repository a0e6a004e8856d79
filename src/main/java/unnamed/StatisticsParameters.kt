package unnamed

import kotlinx.serialization.Serializable

/**
 * The statistics paywall's argument (written from its callers: not in the first commit): whether
 * it offers the premium plan (the toggle's blocking, or the trigger's premium).
 */
@Serializable
class StatisticsParameters(val isPremium: Boolean)
