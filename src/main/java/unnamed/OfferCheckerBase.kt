/*
 * Gives subclasses access to one experiment in an OffersProvider. Each helper passes the
 * subclass's protectionType.experimentId to the provider, so a subclass only has to choose its
 * ExperimentGroup.
 */
package unnamed

abstract class OfferCheckerBase(private val experimentOffersProvider: OffersProvider) {

    companion object

    protected abstract val protectionType: ExperimentGroup

    protected fun getOfferValue(): String? = experimentOffersProvider.getOfferValue(protectionType.experimentId)

    protected fun getVariant(): String = experimentOffersProvider.getVariant(protectionType.experimentId)

    protected val variant: String
        @JvmName("variant") get() = getVariant()

    protected fun isExperimentEnabled(): Boolean =
        experimentOffersProvider.isExperimentEnabled(protectionType.experimentId)

    protected fun isExperimentActive(): Boolean =
        experimentOffersProvider.isExperimentActive(protectionType.experimentId)

    /**
     * Calls getVariant and discards the result, so any effect comes from the provider's lookup
     * alone.
     */
    fun refresh() {
        getVariant()
    }

    /** Fixes the user's variant once the offers loaded (the launcher calls this after the splash). */
    fun init() = refresh()

}
