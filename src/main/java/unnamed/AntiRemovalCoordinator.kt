package unnamed

/**
 * A click on an anti-removal banner (the menu's delete-protection row): starts the anti-removal flow
 * from [referrer]. [isPremiumBadge] is whether the premium badge was shown (null while badges are off).
 */
class AntiRemovalCoordinator(
    private val antiRemovalStarter: ReferrerSource,
) : BannerClickListener {

    override fun onBannerClicked(referrer: String, isPremiumBadge: Boolean?) {
        antiRemovalStarter.saveReferrer(referrer)
    }
}
