package unnamed

/**
 * The MDM functions are on for the "new" group of the MDM experiment (its debug twin in debug
 * builds, which has its own assignment).
 */
class MdmExperiment(
    offersProvider: OffersProvider,
    private val buildConfigProvider: BuildConfigProvider,
) : OfferCheckerBase(offersProvider), MdmFeatureProvider {

    override val protectionType: ExperimentGroup
        get() = if (buildConfigProvider.isDebug) ExperimentGroup.MDM_EXPERIMENT_DEBUG else ExperimentGroup.MDM_EXPERIMENT

    override fun isEnabled(): Boolean = getVariant() == "new"
}
