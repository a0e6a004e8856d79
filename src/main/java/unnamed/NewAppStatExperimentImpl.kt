package unnamed

import org.nordatra.family.parent.Child

class NewAppStatExperimentImpl(
    experimentOffersProvider: OffersProvider,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val experimentChecker: ExperimentChecker,
) : ExperimentFlag(
    experimentOffersProvider,
), ChildMatcher {

    /**
     * Either enabled flag returns true for any child. Otherwise the child needs a non-blank id,
     * the "new" variant and ownership.
     */
    override fun matches(child: Child): Boolean {
        if (statisticsMonetizationExperiment.isActive() || mdmFeatureProvider.isEnabled()) {
            return true
        }
        val childId = child?.childId

        if (childId.isNullOrBlank()) {
            return false
        }

        return variant == "new" && experimentChecker.isChildOwned(child)
    }

    override val protectionType: ExperimentFeature
        get() = ExperimentFeature.NEW_APP_STAT_PARENTS
}
