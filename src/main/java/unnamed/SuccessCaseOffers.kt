package unnamed

/** The success case's upgrade is offered where this build sells premium (the store's flow or the web fallback). */
class SuccessCaseUpgradeOffer(
    private val buildConfigProvider: BuildConfigProvider,
) : ExternalDataProvider {

    override fun isEnabled(): Boolean =
        buildConfigProvider.isNativeFlowEnabled() || buildConfigProvider.isFallbackEnabled()
}

/**
 * The success case offers no emergency contacts: their screens (support/emergencycontacts,
 * NavigatorHolderRouter's eight fragments) are not in this build.
 */
class SuccessCaseEmergencyOffer : EmergencyProvider {
    override fun isAvailable(): Boolean = false

    override fun isEnabled(): Boolean = false
}
