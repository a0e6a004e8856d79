package unnamed

/** The premium plan: whether the family has it, and whether an upgrade to it may be offered. */
interface UpgradeToPremiumInteractor {
    val isPremium: Boolean
    val isPremiumAvailable: Boolean
}
