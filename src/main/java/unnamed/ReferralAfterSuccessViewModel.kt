/*
 * Backs a referral sharing screen. Construction marks the paywall screen opened, sets up the
 * success-case handler and logs analytics, then builds the initial state from the mapper and a
 * freshly built link. User actions copy the link, start sharing through sharingStarter, or
 * dismiss, and one-off navigation goes out through the events flow. Every branch depends on
 * whether fragmentContext.feature is PaywallFeature.NONE.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.strings.R as StringsR

internal class ReferralAfterSuccessViewModel(
    private val fragmentContext: ReferralArgs,
    private val appConfigProvider: ReferralInfoSource,
    private val analyticsFacade: FamilyShareTracker,
    private val clipboardRepository: ClipboardRepository,
    private val resourcesProvider: ResourcesProvider,
    private val referralInteractor: ChildPairingPresenter,
    private val config: AppConfig,
    private val userProvider: UserProvider,
    private val uidProvider: UidProvider,
    mapper: ReferralAfterSuccessMapper,
    private val internalSuccessCaseInteractor: ChildStatusHandler,
    private val internalRouter: ReferralInternalRouter,
    private val sharingStarter: SharingStarter,
    private val buildConfigProvider: BuildConfigProvider,
    private val paywallNOpenInteractor: GoalController
) : BaseViewModel(), ReferralAfterSuccessContract {

    /**
     * Has no replay, so an event emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<ReferralAfterSuccessEvent>()

    /**
     * Each call builds a new link with a fresh random suffix, so the links in state, on the
     * clipboard and in a share can differ.
     */
    private fun buildReferralLink(): String {
        return if (fragmentContext.feature != PaywallFeature.NONE) {
            // Null when no child name is loaded; otherwise child1 becomes child1/<random>.
            val childName = referralInteractor.childNames.value?.let { childName ->
                "$childName/${generateRandomString()}"
            }
            val connectToFamilyString = resourcesProvider.getString(
                StringsR.string.share_link_connect_to_family_child_and_parent_third_new,
                config.getAppName(),
                childName,
                referralInteractor.pairingStatus.value
            )
            "$connectToFamilyString"
        } else {
            // Without a paywall feature, the link is the referral URL followed by user id, uid and
            // random tag parameters.
            buildString {
                append(if (buildConfigProvider.isDebug()) config.getDebugReferralUrl() else config.getReferralUrl())
                append(
                    "&referral_user_id=${userProvider.get()?.userId}" +
                            "&referral_user_uid=${uidProvider.getUid()}" +
                            "&fmksh=${generateRandomString()}"
                )
            }
        }
    }

    /**
     * Runs before the state initializer below, because Kotlin runs initializers in declaration
     * order, so the handler is released or updated before the first link is built.
     */
    init {
        paywallNOpenInteractor.setScreenOpened(true)
        if (fragmentContext.feature == PaywallFeature.NONE) {
            internalSuccessCaseInteractor.release()
        } else {
            referralInteractor.hidePairingScreen()
            internalSuccessCaseInteractor.update()
        }
        analyticsFacade.trackShareAfterUse(
            source = fragmentContext.source,
            isWithFeature = fragmentContext.feature != PaywallFeature.NONE
        )
    }

    override val state = MutableStateFlow(mapper.map(fragmentContext.feature, buildReferralLink()))

    override fun onLinkClicked() {
        analyticsFacade.trackCopyLinkShared(
            source = fragmentContext.source,
            isWithFeature = fragmentContext.feature != PaywallFeature.NONE
        )
        // Copies a newly built link, not the one already held in state.
        clipboardRepository.copyToClipboard(
            text = buildReferralLink()
        )
        internalSuccessCaseInteractor.dismiss()
        // emit suspends, so it runs in viewModelScope; the opened link comes from
        // appConfigProvider, not from buildReferralLink.
        viewModelScope.launch {
            events.emit(
                ReferralAfterSuccessEvent.OpenLink(appConfigProvider.getReferralLink())
            )
        }
    }

    override fun onDismiss() {
        paywallNOpenInteractor.setScreenOpened(false)
        analyticsFacade.trackShareCloseAfterUse(
            source = fragmentContext.source,
            isWithFeature = fragmentContext.feature != PaywallFeature.NONE
        )
    }

    override fun onShareClicked() {
        // Analytics fires before the null checks below, so it is logged even when sharing is
        // abandoned.
        analyticsFacade.trackShareLinkShared(
            source = fragmentContext.source,
            isWithFeature = fragmentContext.feature != PaywallFeature.NONE
        )
        // Generated once and used both in the family link and as the deep-link extra; the referral
        // branch builds its own separate suffix.
        val uuidString = generateRandomString()
        val (url, buttonsType, parentalFeatureType) = if (fragmentContext.feature != PaywallFeature.NONE) {
            // Each return leaves onShareClicked without sharing if the child name or pairing
            // status is not loaded.
            ResolvedNameParts(
                first = "${referralInteractor.childNames.value ?: return}/$uuidString",
                second = ShareButtonsType.PlainCode(referralInteractor.pairingStatus.value ?: return),
                third = ParentalFeatureType.FUNCTION_USE_FAMILY
            )
        } else {
            ResolvedNameParts(
                first = buildReferralLink(),
                second = ShareButtonsType.Friend,
                third = ParentalFeatureType.FUNCTION_USE_SHARING
            )
        }

        sharingStarter.startSharing(
            recipient = DeepLink(link = url, extra = uuidString),
            buttonsType = buttonsType,
            parentalFeatureType = parentalFeatureType,
            source = fragmentContext.source,
            fragmentManagerFactory = internalRouter.context,
        ) { result ->
            when (result.isSuccess) {
                // Only success is handled; a failed share result does nothing.
                true -> {
                    result.packageName?.let { name ->
                        analyticsFacade.trackShareLinkChooseApp(
                            appName = name,
                            source = fragmentContext.source,
                            isImeiApplied = false,
                        )
                    }

                    // With a feature the success-case handler is refreshed; without one it is
                    // dismissed, as in onLinkClicked.
                    if (fragmentContext.feature != PaywallFeature.NONE) {
                        internalSuccessCaseInteractor.refresh()
                    } else {
                        internalSuccessCaseInteractor.dismiss()
                    }
                }
            }
        }
    }

}
