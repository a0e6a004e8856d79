package unnamed

/** The unlimited-minutes experiment: whether the parent may get it, and whether it is on for them. */
interface MinutesUnlimitedExperiment {
    val isEligible: Boolean
    val isActive: Boolean
}
