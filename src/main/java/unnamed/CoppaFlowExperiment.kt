package unnamed

/**
 * The COPPA consent flow's experiment: the consent is asked for only while the offer of
 * COPPA_NEW_FLOW is enabled for this user.
 */
class CoppaFlowExperiment(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider), PaywallFlag {

    override val protectionType: ExperimentGroup
        get() = ExperimentGroup.COPPA_NEW_FLOW

    override fun isCoppaEnabled(): Boolean = isExperimentEnabled()
}
