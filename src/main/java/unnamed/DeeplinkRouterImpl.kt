/*
 * Dispatches a deeplink model to the component that acts on it and reports whether it was handled.
 * In route, most deeplink subtypes pick a navigator object, and the trailing let calls handle on
 * it with the referrer. Other subtypes return from route directly, either through their own
 * handler or through a private helper. The helpers that open screens first ask
 * activityStackProvider for the current activity and return false when there is none, so a missing
 * foreground activity counts as not handled rather than an error.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import org.nordatra.app.activityes.addchild.SelectDeviceActivity

class DeeplinkRouterImpl (
    private val newUiFeature: NewUiFeature,
    private val activityStackProvider: ActivityStackProvider,
    private val subscriptionManagerStarter: SubscriptionPaywallGate,
    private val navigatorHolder: NavigatorHolder,

    private val createPlaceDeeplinkNavigator: CreatePlaceDeeplinkNavigator,
    private val feedDeeplinkNavigator: FeedDeeplinkNavigator,
    private val liveDeeplinkNavigator: LiveDeeplinkNavigator,
    private val chatDeeplinkNavigator: ChatDeeplinkNavigator,
    private val appStatDeeplinkNavigator: AppStatisticsDeeplinkHandler,
    private val signalDeeplinkNavigator: DeeplinkChildSelector,
    private val historyDeeplinkNavigator: HistoryDeeplinkNavigator,
    private val routesDeeplinkNavigator: RoutesDeeplinkNavigator,
    private val paywallDeeplinkNavigator: PaywallDeeplinkNavigator,
    private val locationWidgetInstructionNavigator: LocationWidgetDeeplinkHandler,
    private val addParentNavigator: AddParentNavigator,
    private val paywallSpecialNavigator: PaywallSpecialNavigator,
    private val supportDeeplinkNavigator: SupportDeeplinkNavigator,
    private val devicesDeeplinkNavigator: DevicesDeeplinkNavigator,
    private val emailConfirmationDeeplinkNavigator: ChildSelectDeeplinkHandler,
    private val webViewStarter: NavigationRouter,
    private val intercomMinutesDeeplinkNavigator: ChatbotDeeplinkHandler,
    private val intercomSubscriptionDeeplinkNavigator: PaywallDeeplinkHandler,
    private val whitelistDeeplinkNavigator: WhitelistDeeplinkNavigator,
    private val pingoSecurityDeeplinkNavigator: PingoSecurityDeeplinkNavigator,
    private val buildConfigProvider: BuildConfigProvider,
    private val newPlaceDeeplinkNavigator: NewPlaceDeeplinkNavigator,
    private val placesDeeplinkNavigator: PlacesDeeplinkHandler,
    private val magicBlockDeeplinkNavigator: MagicBlockDeeplinkNavigator,
    private val upgradeFullDeeplinkNavigator: UpgradeFullDeeplinkNavigator,
    private val parentListDeeplinkNavigator: ParentListDeeplinkNavigator,
    private val warningDeeplinkNavigator: WarningDeeplinkNavigator,
    private val intercomStarter: IntercomStarter,
    private val addChildDeeplinkNavigator: AddChildDeeplinkNavigator,
    private val placeHistoryDeeplinkNavigator: PlaceHistoryDeeplinkNavigator,
    private val coppaDeeplinkNavigator: CoppaDeeplinkNavigator,
    private val mapDeeplinkNavigator: ChildDeeplinkHandler,
    private val promotionDeeplinkNavigator: PromotionDeeplinkNavigator,
    private val successPaymentNavigator: SuccessPaymentNavigator
) : DeeplinkRouter {

    // Starts SelectDeviceActivity from the current activity. FLAG_ACTIVITY_SINGLE_TOP makes
    // Android reuse the instance when it is already on top instead of stacking a second copy.
    private fun openSelectDevice(): Boolean {
        val activity = activityStackProvider.currentActivity() ?: return false
        val intent = Intent(activity, SelectDeviceActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        activity.startActivity(intent)
        return true
    }

    // Hands the current activity to the paywall gate to show the upgrade screen, and returns true
    // once it is shown.
    private fun openUpgrade(): Boolean {
        val activity = activityStackProvider.currentActivity() ?: return false
        subscriptionManagerStarter.showUpgrade(activity)
        return true
    }

    // Opens an external URL from the current activity.
    private fun openUrl(deeplink: DeeplinkModel.UrlTarget): Boolean {
        val url = deeplink.url()
        // A blank URL, such as "" or "  ", is rejected before any activity lookup, so nothing
        // opens and the result is false.
        if (url.isBlank()) return false
        val activity = activityStackProvider.currentActivity() ?: return false
        ActivityUtils.openUrl(activity, deeplink.url())
        return true
    }

    // Only acts in debug builds. In any other build this target is reported as unhandled.
    private fun popBackStack(): Boolean {
        if (!buildConfigProvider.isDebug()) {
            return false
        }

        // When no navigator is attached, nothing is popped and the result is false.
        val navigator = navigatorHolder.navigator() ?: return false

        navigator.popBackStackTo(72)

        return true
    }

    // Shows an internal web page as a bottom-sheet web view.
    private fun openBottomSheet(deeplink: DeeplinkModel.WebInternal, referrer: String?): Boolean {
        val url = deeplink.url()
        // A blank URL is rejected before the activity lookup, as in openUrl.
        if (url.isBlank()) return false
        val activity = activityStackProvider.currentActivity() ?: return false
        // A null referrer is passed on as an empty string through orEmpty.
        val args = BottomSheetArguments(
            presentation = WebViewPresentation.BOTTOM_SHEET,
            url = deeplink.url(),
            referrer = referrer.orEmpty()
        )
        webViewStarter.openWebView(activity, args)
        return true
    }

    // Returns true only when some path accepted the deeplink. Input that is not a DeeplinkModel is
    // refused at once.
    override fun route(deeplink: SerializableMarker, referrer: String?): Boolean {
        if (deeplink !is DeeplinkModel) return false
        // The when yields a navigator. Branches written as return exit route directly and never
        // reach the let. Every branch that yields a navigator matches a DeeplinkModel.Deeplink
        // subtype, so the cast in the let holds for them.
        return when (deeplink) {

            is DeeplinkModel.Deeplink.FeedDeeplink -> {
                // The feed deeplink is handled only while the new UI feature is on. Otherwise
                // route returns false without calling any navigator.
                if (newUiFeature.isEnabled()) {
                    feedDeeplinkNavigator
                } else {
                    return false
                }
            }


            is DeeplinkModel.Deeplink.CreatePlace -> createPlaceDeeplinkNavigator
            is DeeplinkModel.Deeplink.Live -> liveDeeplinkNavigator
            is DeeplinkModel.Deeplink.Chat -> chatDeeplinkNavigator
            is DeeplinkModel.Deeplink.AppStat -> appStatDeeplinkNavigator
            is DeeplinkModel.Deeplink.Signal -> signalDeeplinkNavigator
            is DeeplinkModel.Deeplink.History -> historyDeeplinkNavigator
            is DeeplinkModel.Deeplink.Routes -> routesDeeplinkNavigator
            is DeeplinkModel.Deeplink.Paywall -> paywallDeeplinkNavigator
            is DeeplinkModel.Deeplink.AddParent -> addParentNavigator
            is DeeplinkModel.Deeplink.PaywallSpecial -> paywallSpecialNavigator
            is DeeplinkModel.Deeplink.IntercomMinutes -> intercomMinutesDeeplinkNavigator
            is DeeplinkModel.Deeplink.UpgradeFull -> upgradeFullDeeplinkNavigator
            is DeeplinkModel.Deeplink.Promotion -> promotionDeeplinkNavigator
            is DeeplinkModel.Deeplink.IntercomSubscription -> intercomSubscriptionDeeplinkNavigator
            is DeeplinkModel.Deeplink.LocationWidgetInstruction -> locationWidgetInstructionNavigator
            is DeeplinkModel.Deeplink.Support -> supportDeeplinkNavigator
            is DeeplinkModel.Deeplink.Devices -> devicesDeeplinkNavigator
            is DeeplinkModel.Deeplink.EmailConfirmation -> emailConfirmationDeeplinkNavigator
            is DeeplinkModel.Deeplink.Whitelist -> whitelistDeeplinkNavigator
            is DeeplinkModel.Deeplink.PingoSecurity -> pingoSecurityDeeplinkNavigator
            is DeeplinkModel.Deeplink.NewPlace -> newPlaceDeeplinkNavigator
            is DeeplinkModel.Deeplink.Places -> placesDeeplinkNavigator
            is DeeplinkModel.Deeplink.Magic -> magicBlockDeeplinkNavigator
            is DeeplinkModel.Deeplink.ChildDeeplink -> return parentListDeeplinkNavigator.handle(deeplink, referrer)
            is DeeplinkModel.Deeplink.Warning -> warningDeeplinkNavigator

            // Other non-deeplinks targets
            is DeeplinkModel.SelectDevice -> return openSelectDevice()
            is DeeplinkModel.EmptyAction -> return openUpgrade()
            is DeeplinkModel.WebInternal -> return openBottomSheet(deeplink, referrer)
            is DeeplinkModel.UrlTarget -> return openUrl(deeplink)

            is DeeplinkModel.MainScreenTarget -> return popBackStack()
            is DeeplinkModel.CoppaTarget -> return coppaDeeplinkNavigator.handleDeeplink(deeplink)
            is DeeplinkModel.IntercomChatTarget -> {
                // A null chat URL is replaced by the literal "empty_deeplink". The branch reports
                // true no matter what opening the chat does.
                intercomStarter.openIntercomChat(emptyMap(), deeplink.url() ?: "empty_deeplink")
                return true
            }

            is DeeplinkModel.AddChild -> return addChildDeeplinkNavigator.handle(deeplink, referrer)
            is DeeplinkModel.Deeplink.MapTarget -> mapDeeplinkNavigator
            is DeeplinkModel.Deeplink.PlaceHistoryTarget -> placeHistoryDeeplinkNavigator
            is DeeplinkModel.Deeplink.SuccessPayment -> successPaymentNavigator
        }.let { it.handle(deeplink as DeeplinkModel.Deeplink, referrer) }
    }
}
