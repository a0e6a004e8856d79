package unnamed

/** The success case's upgrade is offered where this build sells premium (the store's flow or the web fallback). */
class SuccessCaseUpgradeOffer(
    private val buildConfigProvider: BuildConfigProvider,
) : ExternalDataProvider {

    // A guess: the upgrade is offered where this build sells premium (the store's flow or the web fallback).
    override fun isEnabled(): Boolean =
        buildConfigProvider.isNativeFlowEnabled() || buildConfigProvider.isFallbackEnabled()
}
