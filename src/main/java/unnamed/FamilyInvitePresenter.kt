/*
 * Drives the add-family flow from lifecycle callbacks: each callback logs an analytics event, and
 * several open the share sheet through SharingStarter with different links and items. Construction
 * enables the GoalController and retries pairing. onStop disables it and cancels and finishes
 * pairing, so the two bracket the screen's pairing session. onPause also closes the screen through
 * the navigator.
 */
package unnamed

internal class FamilyInvitePresenter(
        private val router: AddChildNavigator,
        private val interactor: ChildPairingPresenter,
        private val analyticsFacade: FamilyShareTracker,
        private val buildConfigProvider: BuildConfigProvider,
        private val sharingStarter: SharingStarter,
        private val config: AppConfig,
        private val linksProvider: ReferralAnalytics,
        private val paywallNOpenInteractor: GoalController,
) : BaseViewModel(), PhoneStateCallbacks {

    init {
        paywallNOpenInteractor.setEnabled(true)
        interactor.retryPairing()
        interactor.hidePairingScreen()
    }

    override fun onCreate() {
        analyticsFacade.trackAddFamilyChildScreen()

        if(buildConfigProvider.isParentApp()) {
            router.goToAddChild()
        } else {
            // Without a current pairingErrors value nothing is shared; that value supplies both
            // the encoded code for the link and the plain code for the item.
            val errorState = interactor.pairingErrors.value ?: return
            val webUrl =
                if (buildConfigProvider.isChildApp()) {
                    config.inviteBaseUrl
                } else {
                    config.baseUrl
                }
            // The encoded code is appended directly to the base URL with no separator added.
            val deepLink = webUrl + errorState.encodedCode
            interactor.startPairingChild()
            sharingStarter.start(
                link = DeepLink(deepLink = deepLink),
                item = PlacesOrAuth.AuthCode(errorState.code),
                featureType = ParentalFeatureType.CONNECT_CHILD,
                shareAction = "add_family"
            )
        }
    }

    override fun onStart() {
        analyticsFacade.trackAddFamilyScreen()
    }

    override fun onResume() {
        analyticsFacade.trackAddFamilyParentScreen()

        // The random string serves both as the link's last path segment and as its custom text.
        val email = generateRandomString()
        // If either the child name or the pairing status is missing, sharing is skipped silently.
        val childName = interactor.childNames.value ?: return

        val deepLink = "$childName/$email"
        val inviteLink = interactor.pairingStatus.value ?: return
        sharingStarter.start(
            link = DeepLink(deepLink = deepLink, customText = email),
            item = PlacesOrAuth.PlainCode(inviteLink),
            featureType = ParentalFeatureType.INVITE_FAMILY,
            shareAction = "add_family"
        )
    }

    override fun onPause() {
        analyticsFacade.trackAddFamilyReferralQrClicked()
        router.finish()
    }

    override fun onStop() {
        paywallNOpenInteractor.setEnabled(false)
        analyticsFacade.trackAddFamilyClose()
        interactor.cancelPairing()
        interactor.finishPairing()
    }

    override fun onDestroy() {
        analyticsFacade.trackSendReferralLinkClicked()
        // The referral link comes ready-made from ReferralAnalytics, unlike the two links built
        // above.
        val deepLink = linksProvider.createDeepLink()
        sharingStarter.start(
            link = deepLink,
            item = PlacesOrAuth.Friend,
            featureType = ParentalFeatureType.INVITE_SHARING,
            shareAction = "referral_link"
        )
    }
}
