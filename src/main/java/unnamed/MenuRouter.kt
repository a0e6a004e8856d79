/*
 * Turns menu actions into navigation. Most public methods do one of three things: start an
 * Activity from the FragmentActivity they are given, show a fragment on the navigator held by
 * navigatorHolder, or pass the request to an injected starter tagged with the menu source. Most
 * methods that take an activity return silently when it is null, so a tap that arrives after the
 * screen is gone opens nothing. The router's only state of its own is a main-thread coroutine
 * scope, which openAbout uses to wait for a navigator.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments
import org.nordatra.app.activityes.PurchasesTestActivity
import org.nordatra.app.activityes.UserSettingsTestActivity
import org.nordatra.app.activityes.functions.HeartsActivity
import org.nordatra.app.activityes.functions.HiddenPhotoActivity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.wsettings.ChildWatchSettingsActivity
import org.nordatra.app.activityes.wsettings.alarms.WAlarmsActivity
import org.nordatra.app.activityes.wsettings.phonebook.WPhonebookActivity
import org.nordatra.app.faq.screen.SupportFragment
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUp
import org.nordatra.app.newarch.screen.debug.DebugActivity
import org.nordatra.app.newarch.screen.debug.mvisample.SampleMviActivity
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubForWatchFragment
import org.nordatra.appconfig.common.R
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child
import org.nordatra.notifications.parent.debug.DebugNotificationActivity
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.utils.LocaleUtils as LocaleProvider

/**
 * An app router for the menu
 */
class  MenuRouter(
    private val navigatorHolder: NavigatorHolder,
    private val whitelistStarter: PaymentAccessPresenter,
    private val paywallsStarter: PaywallsStarter,
    private val antiRemovalStarter: ReferrerSource,
    private val placesStarter: PlacesStarter,
    private val supportStarter: SupportStarter,
    private val authenticationExperimentStarter: AccountRestorer,
    private val subscriptionManagementMenuUtils: SubscriptionManagementMenuUtils,
    private val subscriptionManagerStarter: SubscriptionManagerStarter,
    private val connectDevicesStarter: ConnectDevicesStarter,
    private val webViewStarter: NavigationRouter,
    private val emergencyContactsStarter: EmergencyContactsStarter,
    private val userProvider: UserProvider,
    private val config: AppConfig,
    private val environmentProvider: EnvironmentProvider,
    private val instructionStarter: InstructionsStarter,
    private val appStatExperiment: ChildMatcher,
    private val appUsagesStarter: WarningNavigator,
    private val appStatsStarter: StatisticStarter,
    private val chatStarter: ChatOpener,
    private val childPhoneHelper: ChildPhoneHelper,
    private val signalStarter: SignalStarter,
    private val uidProvider: UidProvider,
    private val coppaStarter: CoppaStarter,
) {

    /**
     * Only openAbout launches into this scope. Because it runs on Dispatchers.Main, the fragment
     * transaction it starts runs on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * A null activity returns before showScreen is called. The screen itself is chosen by the
     * numeric id passed to BackwardCompatibilityUtils.
     */
    fun openActivityScreen(activity: FragmentActivity?) {
        BackwardCompatibilityUtils.showScreen(activity ?: return, 18)
    }

    fun openSignal() {
        signalStarter.openSignal(SOURCE, false)
    }

    fun openWebMenuScreen(child: Child) {
        val user = userProvider.get()
        // The u key holds the current user's id, or an empty string when userProvider returns no
        // user. os_version is the SDK integer, debug is fixed at 0, and the device type is sent
        // under two key spellings.
        val params = mapOf(
            "u" to (user?.id ?: ""),
            "app_version" to "2.8.13-google",
            "deviceType" to "android",
            "device_Type" to "android",
            "os_version" to Build.VERSION.SDK_INT,
            "app" to "parent",
            "uid" to uidProvider.getUid(),
            "debug" to 0,
            "env" to environmentProvider.get(),
            "locale" to LocaleProvider.getLocale(),
            "childId" to child.childId
        )
        // The map mixes Int and String values with a possibly null childId, and appendParams adds
        // all of them to config.menuUrl.
        val generatedUrl = config.menuUrl.appendParams(params)
        // This path needs no activity, unlike openDigitalProtectionOffer. The FULL_SCREEN
        // presentation matches the openFullScreen call.
        webViewStarter.openFullScreen(
            BottomSheetArguments(
                url = generatedUrl,
                from = SOURCE,
                presentation = WebViewPresentation.FULL_SCREEN
            ),
        )
    }

    /**
     * This paywall entry passes the caller's activity and a structured analytics report.
     * openPaywallWithReferrer below passes only a referrer string as analyticsContext, with no
     * activity.
     */
    fun openPaywall(subscription: PaywallTrigger, paywallAnalyticsParams: ReferrerInfo, activity: FragmentActivity?) {
        paywallsStarter.start(trigger = subscription, activity = activity, report = paywallAnalyticsParams)
    }

    fun openPaywallWithReferrer(subscription: PaywallTrigger, referrer: String) {
        paywallsStarter.start(trigger = subscription, analyticsContext = referrer)
    }

    fun openPhonebook(child: Child, activity: FragmentActivity?) {
        activity ?: return
        // WPhonebookActivity.createIntent carries the child into the phonebook screen.
        activity.startActivity(WPhonebookActivity.createIntent(activity, child))
    }

    fun openPlaces(childId: String) {
        // EntryPoint.MENU tells the places feature that the request came from this menu.
        placesStarter.startPlaces(
            childId = childId,
            from = PlacesStarter.EntryPoint.MENU,
        )
    }

    fun openPromocodeActivation(activity: FragmentActivity?) {
        activity ?: return
        ActivatePromocodePopUp.show(activity)
    }

    fun openChildPhoneSettings() {
        navigatorHolder.navigator?.showScreen(
            screen = ChildPhoneSettingsFragment()
        )
    }

    fun openSubscriptionManagement(activity: FragmentActivity?) {
        activity ?: return
        // The click is recorded before the subscription manager opens. Because of the null return
        // above, a null activity records nothing.
        subscriptionManagementMenuUtils.onMenuItemClicked()
        subscriptionManagerStarter.start(activity)
    }

    fun openChildSettingsOrStub(child: Child, activity: FragmentActivity?) {
        if (child.isWatch()) {
            // Precondition: for a watch child, activity must be non-null or this throws
            // NullPointerException. The other branch opens nothing without an activity.
            StubForWatchFragment.showTasksStub(activity!!)
        } else {
            // ChildTasksAndGoalsArguments receives the child, a null, and three false flags.
            BackwardCompatibilityUtils.showScreen(
                activity ?: return,
                12,
                ChildTasksAndGoalsArguments(child, null, false, false, false)
            )
        }
    }

    fun openAppUsageWarning(childId: String, noMdmInstall: AppUsageWarning, ar: String) {
        // The ar value is passed by name, so only that parameter of openWarningPopup receives it.
        appUsagesStarter.openWarningPopup(childId, noMdmInstall, ar = ar)
    }

    fun openAlarms(child: Child, activity: FragmentActivity?) {
        activity ?: return
        activity.startActivity(WAlarmsActivity.createIntent(activity, child))
    }

    fun dialChildPhone(activity: FragmentActivity?) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            val callIntent = Intent(Intent.ACTION_DIAL)
            // The URI is built with a string template. For example, a phone number of 123 gives
            // tel:123.
            callIntent.data = Uri.parse("tel:${childPhoneHelper.getPhoneNumber()}")
            // With a null activity the intent is built but never started, and no error is shown.
            activity?.startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            // ActivityNotFoundException is thrown when no app on the device handles dialing. In
            // that case an error dialog replaces the dialer.
            activity?.let { CodeDialog.showError(it, R.string.parent_app_title, org.nordatra.strings.R.string.app_error_nophone) }
        }
    }

    fun openWatchSettings(child: Child, activity: FragmentActivity?) {
        activity ?: return
        val settings = Intent(activity, ChildWatchSettingsActivity::class.java)
        // The child is sent under the extra key EXTRA_CHILD, as in openHearts and openHiddenPhoto,
        // so each receiving activity must read that exact key.
        settings.putExtra("EXTRA_CHILD", child)
        activity.startActivity(settings)
    }

    fun startWhitelist(from: String) {
        whitelistStarter.showFunction(from)
    }

    /**
     * The result is null when navigatorHolder has no current navigator; in that case nothing is
     * reset.
     */
    fun popScreen() = navigatorHolder.navigator?.resetNavigation()

    fun openAbout() {
        // The fragment is shown on the first navigator of navigatorHolder.navigatorFlow, in the
        // class scope, not on the navigator of the moment as openChildPhoneSettings does.
        navigatorHolder.navigatorFlow
            .take(1)
            .onEach { navigatorHolder.navigator?.showScreen(SupportFragment()) }
            .launchIn(scope)
    }

    fun openAddChild(activity: FragmentActivity?) {
        activity ?: return
        // No screen is started here; this only marks the activity under the given flag name.
        ContextUtils.markFromAddChild(activity, "EXTRA_FROM_ADD_CHILD")
    }

    fun startAntiRemoval(referer: String) {
        // Only the referrer is saved.
        antiRemovalStarter.saveReferrer(referer)
    }

    fun openAppStats(child: Child, activity: FragmentActivity?) {
        activity ?: return
        // When the experiment matches the child, the app-usage starter is used and the activity
        // serves only as the null guard. Otherwise the stats screen opens on the activity.
        if (appStatExperiment.matches(child)) {
            // A null childId returns in either branch before anything starts.
            appUsagesStarter.start(childId = child.childId ?: return, referrer = SOURCE, null, false)
        } else {
            // Every call passes a fresh random UUID string, so two opens of the same child never
            // share that value.
            appStatsStarter.open(activity, SOURCE, child.childId ?: return, false, UUID.randomUUID().toString())
        }
    }

    fun openGifts(activity: FragmentActivity?) {
        activity ?: return
        // Any exception from startActivity, such as no browser being installed, is only logged.
        // The user sees no dialog.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://gifts.alphashop.example/super?utm_source=alphashop&utm_medium=app&utm_campaign=menu")
                )
            )
        } catch (ex: Exception) {
            Logger.logError(ex)
        }
    }

    fun requestParentName(child: Child, activity: FragmentActivity?) {
        activity ?: return
        // A missing or blank parent name is asked for first. The chat opens only after the name
        // has been entered.
        if (child.parentName.isNullOrBlank()) {
            // An activity that is not a MasterActivity returns here, so neither the prompt nor the
            // chat appears.
            val masterActivity = activity as? MasterActivity ?: return
            ChatNameController(masterActivity, child) {
                // The name is written onto the passed Child object before the chat opens, so
                // callers holding that object see it too.
                child.parentName = it
                openChild(activity, child, SOURCE)
            }.show()
        } else {
            openChild(activity, child, SOURCE)
        }
    }

    private fun openChild(context: Context, child: Child?, source: String) {
        // A null child or childId returns without opening a chat.
        val childId = child?.childId ?: return
        chatStarter.openChatWithChild(
            context,
            source,
            childId
        )
    }

    fun openConnectDevices() {
        // The literal "menu" here equals SOURCE.
        connectDevicesStarter.start("menu")
    }

    fun openDebug(activity: FragmentActivity?) {
        activity ?: return
        // This method and the debug launchers below all return early on a null activity.
        activity.startActivity(Intent(activity, DebugActivity::class.java))
    }

    fun openNativeOffersTest(activity: FragmentActivity?) {
        activity ?: return
        // The target is named by a string, so the class is resolved only at runtime. An
        // ActivityNotFoundException from startActivity is not caught here.
        activity.startActivity(Intent().setClassName(activity, "org.nordatra.app.activityes.NativeOffersTestActivity"))
    }

    fun openDebugNotifications(activity: FragmentActivity?) {
        activity ?: return
        activity.startActivity(Intent(activity, DebugNotificationActivity::class.java))
    }

    fun openPurchasesTest(activity: FragmentActivity?) {
        activity ?: return
        activity.startActivity(Intent(activity, PurchasesTestActivity::class.java))
    }

    fun openSampleMvi(activity: FragmentActivity?) {
        activity ?: return
        activity.startActivity(SampleMviActivity.createIntent(activity))
    }

    fun openUserSettingsTest(activity: FragmentActivity?) {
        activity ?: return
        activity.startActivity(Intent(activity, UserSettingsTestActivity::class.java))
    }

    fun openDigitalProtectionOffer(activity: FragmentActivity?) {
        activity ?: return
        // A bottom sheet needs a host activity, so this method needs one, unlike the full-screen
        // web menu.
        val args = BottomSheetArguments(
            from = SOURCE,
            presentation = WebViewPresentation.BOTTOM_SHEET,
            url = "https://offer.betaservice.example/en/digital-protection/offer-gen/"
        )
        webViewStarter.openBottomSheet(activity, args)
    }

    fun openLauncher(activity: FragmentActivity?) {
        // LauncherActivity starts only when restoreAccountFromBackup calls back. Here activity is
        // passed on without a null check.
        authenticationExperimentStarter.restoreAccountFromBackup {
            LauncherActivity.start(activity)
        }
    }

    fun openAgeVerification(activity: FragmentActivity?) {
        activity ?: return
        // The parent's age (COPPA) check of the first child that still needs it; none opens nothing.
        coppaStarter.startIfNeeded()
    }

    fun openEmergencyContacts() {
        // ScreenType.MENU tags the request with this menu as its origin.
        emergencyContactsStarter.start(ScreenType.MENU)
    }

    fun openPermissionScreen(activity: FragmentActivity?) {
        // As in openActivityScreen, a null activity returns and the numeric id picks the screen.
        BackwardCompatibilityUtils.showScreen(activity ?: return, 90)
    }

    fun openSupport(childId: String) {
        // Only the menu source reaches the support chat.
        supportStarter.openChat(SOURCE)
    }

    fun openHearts(child: Child, activity: FragmentActivity?) {
        activity ?: return
        // This is built the same way as openWatchSettings: the child goes under EXTRA_CHILD to
        // HeartsActivity.
        val settings = Intent(activity, HeartsActivity::class.java)
        settings.putExtra("EXTRA_CHILD", child)
        activity.startActivity(settings)
    }

    fun openHiddenPhoto(child: Child, activity: FragmentActivity?) {
        activity ?: return
        // The same EXTRA_CHILD handoff is used here, targeting HiddenPhotoActivity.
        val settings = Intent(activity, HiddenPhotoActivity::class.java)
        settings.putExtra("EXTRA_CHILD", child)
        activity.startActivity(settings)
    }

    fun openInstructions() {
        // The literal "menu" is used here rather than SOURCE; both hold the same text.
        instructionStarter.startInstructions("menu")
    }

    private companion object {
        /**
         * This is the source value that most starters in this class receive.
         */
        const val SOURCE = "menu"
    }
}
