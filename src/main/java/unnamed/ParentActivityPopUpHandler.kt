/*
 * Decides which popups the parent screen shows on entry: a child achievement bottom sheet, a
 * Kids360 screen, a promo-code payment sheet, a watch or subscription paywall, and web promo
 * popups stored as user properties. showPopupsIfNeeded is the entry point: it runs the child chain
 * when the family-code flags allow, then scans promo popups, then tells onFinishAction whether
 * anything was shown or onboarding is completed. Dependencies are injected lazily through Koin and
 * resolved on first read of the getters below. State shared across calls lives on the singleton:
 * watchPopupShown limits the watch or subscription paywall, and popupJob keeps one payment-flow
 * coroutine active at a time.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import okhttp3.internal.Util
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.kids360.Kids360Fragment
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ParentActivityPopUpHandler : KoinComponent {
    private val analyticsLazy = inject<AnalyticsTracker2>()
    private val childPrefsLazy = inject<AppPreferences>()
    private val kids360FeatureLazy = inject<Kids360Feature>()
    private val popupStateLazy = inject<AuthenticationInteractor>()
    private val currentUserLazy = inject<UserProvider>()
    private val popupRouterLazy = inject<PaywallsStarter>()
    private val experimentFlagsLazy = inject<FamilyCodePrefs>()
    private val onboardingLazy = inject<MigrationService>()
    private val billingInfoLazy = inject<SubscriptionManager>()
    private val promoCodeStoreLazy = inject<PromoCodeStore>()
    private val paymentScreenRouterLazy = inject<NavigationRouter>()
    private val paymentRepositoryLazy = inject<AppConfig>()
    private val settingsStoreLazy = inject<MapTileSettings>()
    private val paymentResultStoreLazy = inject<TrialPromoCodeDeeplinkActivator>()
    private val trialStateLazy = inject<PromoCodeFromDeeplinkActivator>()
    private val popupCoordinatorLazy = inject<Pausable>()
    private val featureGateLazy = inject<FullConnectionOfferPolicy>()
    private val watchAccessLazy = inject<FlagState>()
    private val childRepositoryLazy = inject<ChildrenInteractor>()
    private val trialManagerLazy = inject<FirstOfferInteractor>()
    private val eventSenderLazy = inject<EventListener>()

    private val childPrefs get() = childPrefsLazy.value
    private val promoCodeStore get() = promoCodeStoreLazy.value
    private val trialState get() = trialStateLazy.value
    private val paymentResultStore get() = paymentResultStoreLazy.value
    private val currentUserHolder get() = currentUserLazy.value
    private val featureGate get() = featureGateLazy.value
    private val paymentScreenRouter get() = paymentScreenRouterLazy.value
    private val analyticsTracker get() = analyticsLazy.value
    private val popupStateRepository get() = popupStateLazy.value
    private val billingInfo get() = billingInfoLazy.value
    private val childRepository get() = childRepositoryLazy.value
    private val paymentRepository get() = paymentRepositoryLazy.value
    private val experimentFlags get() = experimentFlagsLazy.value
    private val trialManager get() = trialManagerLazy.value
    private val kids360Feature get() = kids360FeatureLazy.value
    private val settingsStore get() = settingsStoreLazy.value
    private val eventSender get() = eventSenderLazy.value
    private val onboardingState get() = onboardingLazy.value
    private val watchAccessChecker get() = watchAccessLazy.value
    private val popupCoordinator get() = popupCoordinatorLazy.value
    private val popupRouter get() = popupRouterLazy.value

    // Promo popup keys look like pp_<n>; a matching pp_o_<n> set to "1" marks it as opened
    private val PP_KEY_PATTERN = Pattern.compile("^pp_([0-9]+)$")

    /**
     * Set when the watch or subscription paywall is started and never cleared in this object, so
     * showWatchWelcomePopup starts at most one of them while the object lives.
     */
    private var watchPopupShown = false
    private val scope = CoroutineScope(Presets.linear)
    /**
     * Handle of the running payment flow; launchPaymentFlow checks it to refuse a second
     * concurrent flow.
     */
    private var popupJob: Job? = null

    /**
     * Only the exact value "1" counts as opened; a missing key or any other value reads as not
     * opened.
     */
    private fun isOpenKeySet(user: User, openKey: String): Boolean =
        "1" == user.properties.get(openKey)

    /**
     * The caller does not wait for this write; it runs on the shared scope.
     */
    private fun markPopupShown(openKey: String) {
        scope.launch { popupStateRepository.setFlag(openKey, "1") }
    }

    private fun showAchievementPopup(user: User): Boolean {
        // A missing child id returns false here; an empty one fails the isEmpty check below.
        val childId = user.properties[SettingKeys.CHILD_ID] ?: return false
        if (!TextUtils.isEmpty(childId) && !childPrefs.isAchievementPopupShown) {
            // The flag is set before the sheet is shown, so the popup is offered once per stored
            // flag.
            childPrefs.markAchievementPopupShown()
            analyticsTracker.track(AnalyticsEvent.Empty("parent_activity_show_child_achievement_popup", true))
            val bottomSheetArgs = BottomSheetArguments(
                WebViewPresentation.BOTTOM_SHEET,
                childId,
                "parent_activity"
            )
            paymentScreenRouter.show(bottomSheetArgs)
            return true
        }
        return false
    }

    private fun showKids360Popup(activity: MasterActivity): Boolean {
        if (kids360Feature.isEnabled && !childPrefs.isKids360PopupShown) {
            childPrefs.markKids360PopupShown()
            analyticsTracker.track(AnalyticsEvent.Empty("parent_activity_show_kids_360_popup", true))
            Kids360Fragment.open(activity, "parent_activity")
            return true
        }
        return false
    }

    private fun showWatchWelcomePopup(
        context: Context,
        referrer: String,
        childId: String,
        reloadAction: () -> Unit
    ): Boolean {
        // An unknown child, active billing, or a watch already paid for this child skip the
        // paywall entirely.
        val child = childRepository.getChild(childId) ?: return false
        if (billingInfo.filteredBillingInformation.state == BillingInformationState.ACTIVE) return false
        if (billingInfo.isWatchPaidForChild(child)) return false

        // Watch devices get the watch onboarding paywall, others the subscription paywall whose
        // callback runs reloadAction; both need watchPopupShown false and the coordinator not
        // cancelled, otherwise false is returned without a reset.
        when {
            child.isWatch && !watchPopupShown && !popupCoordinator.isCancelled -> {
                watchPopupShown = true
                popupRouter.start(PaywallTrigger.WatchOnboarding, "first_enter")
            }
            !watchPopupShown && !popupCoordinator.isCancelled -> {
                popupRouter.open(PaywallTrigger.Subscription, ReferrerInfo(referrer), context) { reloadAction() }
                watchPopupShown = true
            }
            else -> return false
        }

        // The result is not simply whether a paywall started: after the reset it is true only if
        // the coordinator is not enabled and a first offer is available.
        popupCoordinator.reset()
        return !popupCoordinator.isEnabled && trialManager.isAvailable
    }

    private fun showChildPopups(
        activity: MasterActivity,
        childId: String,
        reloadAction: () -> Unit
    ): Boolean {
        // These guards return false before any popup, analytics or device-type write happens.
        if (billingInfo.filteredBillingInformation.isAllInclusive()) return false
        if (featureGate.shouldShowPostOffer()) return false

        val user = currentUserHolder.get() ?: return false
        if (billingInfo.filteredBillingInformation.isAppBought) return false

        val child = get<ChildrenInteractor>().getChild(childId) ?: return false
        val session = Counters.get("COUNTER_PARENT_ACTIVITY")
        // Both calls run separately, not short-circuited, so one visit can show the achievement
        // sheet and the Kids360 screen.
        val achievementShown = showAchievementPopup(user)
        val kids360Shown = showKids360Popup(activity)
        val popupShown = achievementShown || kids360Shown
        val meta = hashMapOf(
            "session" to session.toString(),
            "selected_child_device" to child.deviceType
        )
        // Stored before the watch-license check, so it is kept on the early return too.
        childPrefs.setSelectedDeviceType(child.deviceType)

        // With a paid watch only the license event is logged; the promo flow and paywall are
        // skipped.
        if (billingInfo.isWatchPaidForChild(child)) {
            analyticsTracker.track(AnalyticsEvent.Map("parent_activity_watch_license", meta, true))
            return popupShown
        }

        // No stored promo state gives two nulls and falls through to the non-promo branches.
        val (promoCode, promoPartner) = paymentResultStore.promoState.value ?: (null to null)

        // Counts as shown once the flow is launched, before any payment result and even if
        // launchPaymentFlow drops it because a flow is active.
        val promoActivated = if (!promoCode.isNullOrEmpty()) {
            promoCodeStore.savePromoCode(promoCode)
            launchPaymentFlow(
                url = promoCode,
                promoParams = promoPartner,
                doOnShow = {},
                paymentResultCallback = { result ->
                    paymentResultStore.clearPromoState()
                    if (result !is PaymentResult.Success) {
                        // Any non-Success result falls back to the watch or subscription paywall;
                        // its Boolean result is ignored here.
                        showWatchWelcomePopup(activity, "parent_activity", childId, reloadAction)
                    } else {
                        // Partner analytics are sent only when the promo carried partner data; the
                        // coordinator is reset on every success.
                        if (promoPartner != null) {
                            analyticsTracker.trackEvent(
                                name = "buy_screen_buy_success",
                                params = hashMapOf(
                                    "app" to promoPartner.app,
                                    "code" to promoPartner.code,
                                    "network" to promoPartner.network,
                                    "campaign" to promoPartner.campaign,
                                    "trial" to promoPartner.trial,
                                ),
                                sendToFirebase = true,
                                sendToAppsflyer = true,
                            )
                            eventSender.onEvent(AnalyticsEvent2.PartnersPromoTrialActivated(promoPartner.trial))
                        }
                        popupCoordinator.reset()
                    }
                }
            )
            true
        } else if (!trialState.isCongratulationRequiredValue) {
            if (watchAccessChecker.isEnabled) {
                popupCoordinator.reset()
                false
            } else {
                showWatchWelcomePopup(activity, "parent_activity", childId, reloadAction)
            }
        } else {
            popupCoordinator.reset()
            false
        }

        return popupShown || promoActivated
    }

    private fun launchPaymentFlow(
        url: String,
        promoParams: BottomSheetArguments.PromoState?,
        doOnShow: () -> Unit,
        paymentResultCallback: ((result: PaymentResult) -> Unit)?
    ) {
        // A call made while a flow is active is dropped with its doOnShow and callback, so no open
        // marker is written for it.
        if (popupJob?.isActive == true) return
        popupJob = scope.launch {
            // A null observation ends the job without showing anything.
            val promoState = promoCodeStore.observe(url) ?: return@launch

            promoState.collect {
                // States other than READY are ignored; cancelling this job after showing stops
                // collection, so each launch shows the sheet at most once.
                if (it == LoadState4.READY) {
                    val bottomSheetArgs = BottomSheetArguments(
                        presentation = WebViewPresentation.BOTTOM_SHEET,
                        url = url,
                        source = "parent_activity",
                        promoState = promoParams,
                    )

                    // The preload setting is copied from paymentRepository right before the sheet
                    // is requested.
                    settingsStore.isPreloadEnabled = paymentRepository.isPreloadEnabled()
                    if (promoParams != null) {
                        eventSender.onEvent(AnalyticsEvent2.PartnersPromoTrialShown(promoParams.trial))
                    }

                    paymentScreenRouter.show(bottomSheetArgs, paymentResultCallback = paymentResultCallback)
                    // Runs after show, so showPromoPopups marks a popup opened only once its sheet
                    // was requested.
                    doOnShow()
                    popupJob?.cancel()
                }
            }
        }
    }

    private fun trackWebPopup(key: String?, url: String?) {
        // Null arguments are left out; for key "pp_3" and a null url the event carries
        // promo_source and promo_page only.
        val params = hashMapOf("promo_source" to "parent_activity")
        url?.let { params["promo_url"] = it }
        key?.let { params["promo_page"] = it }
        analyticsTracker.track(AnalyticsEvent.Map("web_popup_show", params, true))
    }

    fun showPopupsIfNeeded(
        activity: MasterActivity,
        user: User,
        childId: String,
        reloadAction: () -> Unit,
        onFinishAction: ((showChildPopups: Boolean) -> Unit)
    ) {
        // Family code not confirmed gives true; confirmed and activated uses whether the go-to-map
        // button was clicked; confirmed but not activated gives false.
        val shouldShowChild = if (experimentFlags.isFamilyCodeConfirm &&
            experimentFlags.isFamilyCodeActivated
        ) experimentFlags.isBtnGoToMapClicked else !experimentFlags.isFamilyCodeConfirm

        val needShowChildPopups = if (shouldShowChild) {
            showChildPopups(activity, childId, reloadAction)
        } else {
            false
        }
        // The promo scan runs whatever the child chain returned, always as from the parent.
        val poppedUp = showPromoPopups(user, true)
        val isOnboardingShown = onboardingState.isOnboardingCompleted()
        // A completed onboarding alone also reports true.
        onFinishAction.invoke(needShowChildPopups || poppedUp || isOnboardingShown)
    }

    fun showPromoPopups(user: User, isFromParent: Boolean): Boolean {
        // Iterates a read-only map built from the properties, while the open markers are read from
        // user.properties itself.
        val propertiesCopy = Util.toImmutableMap(user.properties)

        for (key in propertiesCopy.keys) {
            val matcher = PP_KEY_PATTERN.matcher(key)
            if (!matcher.matches()) continue

            // For key "pp_12" the group is "12" and the marker is "pp_o_12"; marker keys never
            // match the pattern, since "o_" is not digits.
            val openKey = "pp_o_" + matcher.group(1)

            val beenOpened = isOpenKeySet(user, openKey)

            // From the parent, opened popups are not skipped: their url is saved and preload
            // turned off, but no flow is launched and the loop continues.
            if (!isFromParent && beenOpened) continue

            val url = propertiesCopy[key]

            if (url != null) {
                settingsStore.isPreloadEnabled = false
                promoCodeStore.savePromoCode(url)
            }

            // The first unopened key ends the scan, so one popup at most is launched per call,
            // chosen by map order; an unopened key with a null url is still tracked and returns.
            if (!beenOpened) {
                url?.let {
                    launchPaymentFlow(
                        url = it,
                        promoParams = null,
                        doOnShow = { markPopupShown(openKey) },
                        paymentResultCallback = null
                    )
                }

                trackWebPopup(key, url)
                // Returns true unless billing reports a monthly plan, whether or not the flow
                // actually showed.
                return !billingInfo.filteredBillingInformation.isMonth()
            }
        }
        // Reached when no key matches or every matching popup was already opened.
        return false
    }
}
