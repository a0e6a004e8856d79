/*
 * Exposes tracking as enabled when the experiment variant equals "new", or always on debug builds.
 */
package unnamed

class FeedBlockTrackOffer(
    experimentOffersProvider: OffersProvider,
    private val buildConfigProvider: BuildConfigProvider
) : OfferCheckerBase(experimentOffersProvider) {
    override val protectionType: ExperimentGroup = ExperimentGroup.FEED_BLOCK_TRACK

    val isTrackingEnabled: Boolean
        get() = "new" == getVariant() || buildConfigProvider.isDebugBuild()
}
