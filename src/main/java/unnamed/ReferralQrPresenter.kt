/*
 * Presenter for a referral QR screen that builds its share data once, at construction, from the
 * app config and a QR image of the QR link. start and stop report that the screen was shown or
 * closed, and clear reports a click and starts invite sharing to a friend.
 */
package unnamed

class ReferralQrPresenter(
    private val linksProvider: ReferralAnalytics,
    qrCodeGenerator: QrCodeGenerator,
    appConfigProvider: ReferralInfoSource,
    private val analyticsFacade: FamilyShareTracker,
    private val sharingStarter: SharingStarter
) : BaseViewModel(), FlowHolder {
    /**
     * Built eagerly in the constructor, so QR generation runs as soon as the presenter is created.
     */
    override val events: kz7<AppShareData> = gyb.a(
        AppShareData(
            appConfigProvider.getConfig(), qrCodeGenerator.generate(linksProvider.getQrLink())
        )
    )

    override fun start() {
        analyticsFacade.trackShareReferralQrShown()
    }

    override fun stop() {
        analyticsFacade.trackShareReferralQrClosed()
    }

    override fun clear() {
        analyticsFacade.trackShareReferralQrClicked()

        // Sharing uses getSharingLink, not the QR link that was encoded in the image.
        val link = linksProvider.getSharingLink()
        sharingStarter.startSharing(
            link,
            ShareDestination.Friend,
            ShareType.INVITE_SHARING,
            "referral_qr"
        )
    }
}
