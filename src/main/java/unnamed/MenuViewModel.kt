/*
 * Builds the menu rows for one child and handles clicks and toggles on them. At construction it
 * starts collecting the user flow, combined with the child's MDM state when the MDM feature is on.
 * Each emission rebuilds all rows through MainMenuFactory and replaces the items in viewState.
 * onEvent sends item clicks and switch changes to the router, analytics, badge provider and MDM
 * interactor. updateSwitchState and hideNotPremiumDot patch single rows in that same viewState, so
 * the next flow emission rebuilds the list and overwrites those local edits.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.hasUnreadChatMessages
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.views.menu.menuItemFactories.EmailConfirmationClickAction
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.auth.User
import org.nordatra.family.parent.Child
import org.nordatra.mvi.action.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.warnings.parent.api.WarningsInteractor

class MenuViewModel(
    savedStateHandle: SavedStateHandle,
    mdmFeatureProvider: MdmFeatureProvider,
    userProvider: UserProvider,
    private val preferences: Preferences,
    private val subscriptionManagerInteractor: SubscriptionManageVisibility,
    private val menuBadgeProvider: MenuBadgeProvider,
    private val statisticsInteractor: ChildControls,
    private val mdmInteractor: MdmInteractor,
    private val systemsItemsOnly: Boolean,
    private val fromChildrenList: Boolean,
    private val menuAnalytics: MenuAnalytics,
    private val menuRouter: MenuRouter,
    private val menuMapper: MainMenuFactory,
    private val child: Child,
    private val menuItemProvider: MenuItemsBuilder,
    private val antiRemovalBannerDelegate: BannerClickListener,
    private val warningsInteractor: WarningsInteractor,
    private val statWarningInteractor: StatWarningInteractor,
) : ViewModel() {

    /**
     * One-off view actions. This file emits only Outcome.Success, and only from the whitelist
     * switch.
     */
    private val actions: ViewActionEmitter by emitter()
    /**
     * Starts from an empty MenuState() unless savedStateHandle restores one. publishMenuState
     * replaces its items list on every flow emission.
     */
    val viewState: ViewStateHolder<MenuState> by savedState(savedStateHandle, MenuState())
    /**
     * Maps each UI event to one handler. A dismiss only tracks the close and pops the screen, with
     * no navigation.
     */
    val onEvent: (ItemListEvent) -> Unit by eventHandler { event: ItemListEvent ->
        when (event) {
            ItemListEvent.OnDismiss -> closeMenu()
            is ItemListEvent.OnItemClick -> processOnItemClick(event.type, event.activity)
            is ItemListEvent.OnItemSwitch -> processOnItemSwitch(event.type, event.checked)
        }
    }

    /**
     * These four types are switch rows. processOnItemClick returns at once for them, so a tap on
     * them is not marked as watched and does not close the menu. Only processOnItemSwitch acts on
     * them.
     */
    private val excludedTypes = listOf(
        ItemType.PROHIBIT_PURCHASES_PREMIUM,
        ItemType.PROHIBIT_PURCHASES,
        ItemType.BLOCK_ADULTS_SITES_PREMIUM,
        ItemType.BLOCK_ADULTS_SITES,
    )

    /**
     * The MDM feature flag is read once here. Turning it on or off later does not change which
     * flow this ViewModel collects.
     */
    init {
        // combine emits only after both the MDM flow and the user flow have emitted once. After
        // that, a new value from either one republishes the menu. A null childId is sent as an
        // empty string.
        if (mdmFeatureProvider.isEnabled()) {
            combine(
                mdmInteractor.observe(childId = child.childId.orEmpty()),
                userProvider.userFlow(),
            ) { mdmState, user ->
                publishMenuState(user, mdmState)
            }
        } else {
            // Without MDM, the status passed on is null, so both the purchases and adult-sites
            // flags build as false.
            userProvider.userFlow()
                .onEach { user -> publishMenuState(user, null) }
        }.launchIn(viewModelScope)

        // Runs after the collection has been launched. The menu-opened analytics call does not
        // wait for the first menu state.
        afterInit()
    }

    private fun afterInit() {
        // Runs in viewModelScope, so the analytics call is dropped if the ViewModel is cleared
        // before both suspend calls return. It fires once per ViewModel, not once per menu
        // rebuild.
        viewModelScope.launch {
            val childrenInit = statisticsInteractor.isInitialized()
            // Today's app usage time of the child; none is reported as ChildrenLoadResult(0).
            val childrenCount = statisticsInteractor.loadChildren()
            menuAnalytics.trackMenuOpened(childrenInit, (childrenCount ?: ChildrenLoadResult(0)).toString())
        }
    }

    /**
     * A null MDM status, or null flags from it, turns into false. copy keeps every MenuState field
     * except items.
     */
    private fun publishMenuState(user: User?, mdmStatus: ChildMdmState?) {
        val items = buildMenuItems(
            isPurchasesProhibited = mdmStatus?.isPurchaseProhibited ?: false,
            isAdultSitesBlocked = mdmStatus?.isAdultSitesBlocked ?: false,
            user = user,
        )
        viewState.value = viewState.value.copy(items = items)
    }

    private fun buildMenuItems(
        isPurchasesProhibited: Boolean,
        isAdultSitesBlocked: Boolean,
        user: User?,
    ): List<SettingsRow> {
        // True only for a non-null user whose stored confirmation value is neither null nor blank.
        // A null user counts as unconfirmed.
        val isEmailConfirmed = user?.let { !UserSettings.getEmailConfirmed(it).isNullOrBlank() } == true
        // These rows depend on fromChildrenList and on the e-mail state, and they are always in
        // the result.
        var items = menuItemProvider.getVisibleItems(fromChildrenList, isEmailConfirmed).map {
            menuMapper.createMenuItem(
                menuType = it,
                child = child,
                isProhibited = isPurchasesProhibited,
                isBlocked = isAdultSitesBlocked,
                user = user,
                hasNewMessages = child.hasUnreadChatMessages,
            )
        }
        // With systemsItemsOnly set, only the visible items are returned. Otherwise the standard
        // items go first, so standard [A, B] and visible [C] give [A, B, C].
        if (!systemsItemsOnly) {
            val standardItems = menuItemProvider.getMenuItems().map {
                menuMapper.createMenuItem(
                    menuType = it,
                    child = child,
                    isProhibited = isPurchasesProhibited,
                    isBlocked = isAdultSitesBlocked,
                    user = user,
                    hasNewMessages = child.hasUnreadChatMessages,
                )
            }
            items = standardItems + items
        }
        return items
    }

    /**
     * Looks for the exact string "noMDMManage" in the child's raw warnings. Its only use here is
     * as an analytics argument on anti-removal clicks.
     */
    private fun isMdmManageBlocked(): Boolean {
        return warningsInteractor.getRawWarnings(child.childId.orEmpty()).contains("noMDMManage")
    }

    /**
     * Returns true after closing the menu and opening the iOS MDM warning screen, when that
     * warning is in the child's stat warnings. Callers must return at once on true, so the switch
     * row, badges, analytics and MDM request are all left alone.
     */
    private fun handleWarningIfPresent(source: String): Boolean {
        val childId = child.childId.orEmpty()
        val warnings = statWarningInteractor.getWarnings(childId)
        val iosMdm = AppUsageWarning.IosMdm
        if (warnings.contains(iosMdm)) {
            closeMenu()
            menuRouter.openAppUsageWarning(childId, iosMdm, source)
            return true
        }
        return false
    }

    /**
     * Order matters. The item is marked watched by its key, then the menu closes (close tracked,
     * screen popped), and only then does navigation start. activity may be null and is passed to
     * the router as is.
     */
    private fun processOnItemClick(it: ItemType, activity: FragmentActivity?) {
        if (it in excludedTypes) return
        preferences.setFunctionWatched(it.getKey())
        closeMenu()
        when (it) {
            ItemType.ABOUT -> menuRouter.openAbout()
            ItemType.ADD_CHILD -> menuRouter.openAddChild(activity)
            ItemType.AGE_VERIFICATION -> menuRouter.openAgeVerification(activity)
            // Clearing the whitelist badge comes before the premium flags are read and before
            // navigation.
            ItemType.WHITELIST_SWITCHER_NEW -> {
                menuBadgeProvider.disableWhiteList()
                val isPremium = menuBadgeProvider.isPremium
                // isPromo is the premium flag when premium is available, and null when it is not.
                // The same rule is used for delete protection and the whitelist switch.
                val isPromo = isPremium.takeIf { menuBadgeProvider.isPremiumAvailable }
                menuAnalytics.trackPremiumClick("button", isPromo)
                menuRouter.startWhitelist("button")
            }
            ItemType.BONUS -> menuRouter.openGifts(activity)
            ItemType.SUPPORT -> menuRouter.openSupport(child.childId.orEmpty())
            ItemType.LAUNCHER -> menuRouter.openLauncher(activity)
            ItemType.MY_ACCOUNT -> menuRouter.openActivityScreen(activity)
            // The older menu's e-mail item: the e-mail confirmation from the menu.
            ItemType.EMAIL -> EmailConfirmationClickAction(activity ?: return, child)
            // Both subscription types track the manage click and then open the paywall with a
            // "menu" referrer.
            ItemType.SUBSCRIPTION_MANAGER,
            ItemType.SUBSCRIPTION -> {
                subscriptionManagerInteractor.trackManageClicked()
                menuRouter.openPaywall(PaywallTrigger.Subscription, ReferrerInfo("menu"), activity)
            }
            ItemType.CONNECT_DEVICES -> menuRouter.openConnectDevices()
            // Makes no router call. The banner delegate handles the click, and the badge is
            // cleared after it.
            ItemType.DELETE_PROTECTION -> {
                val isPremium = menuBadgeProvider.isPremium
                val isPromo = isPremium.takeIf { menuBadgeProvider.isPremiumAvailable }
                antiRemovalBannerDelegate.onBannerClicked("menu", isPromo)
                menuBadgeProvider.disableDeleteProtection()
            }
            ItemType.DIGITAL_ID -> {
                menuAnalytics.trackDigitalProtectionClick()
                menuRouter.openDigitalProtectionOffer(activity)
            }
            ItemType.EMERGENCY_CONTACTS -> {
                menuAnalytics.trackEmergencyContactsClick()
                menuRouter.openEmergencyContacts()
            }
            ItemType.DELETE_PROTECTION_PREMIUM,
            ItemType.ANTI_REMOVAL -> {
                // isMdmManageBlocked reads the warnings synchronously, before the badge is cleared
                // and anti-removal starts.
                menuAnalytics.trackAntiRemovalClick(child, isMdmManageBlocked())
                menuBadgeProvider.disableAntiRemoval()
                menuRouter.startAntiRemoval("menu")
            }
            ItemType.OPEN_OWN_SITE -> {
                menuAnalytics.trackWebMenuClick()
                menuRouter.openWebMenuScreen(child)
            }
            ItemType.PROMO_CODE -> {
                menuAnalytics.trackPromocodeClick()
                menuRouter.openPromocodeActivation(activity)
            }
            ItemType.START_INSTRUCTIONS -> menuRouter.openInstructions()

            ItemType.ZONES -> menuRouter.openPlaces(child.childId.orEmpty())
            ItemType.APPS -> menuRouter.openAppStats(child, activity)
            ItemType.CHAT -> menuRouter.requestParentName(child, activity)
            ItemType.HEARTS -> {
                menuAnalytics.trackHeartsClick()
                menuRouter.openHearts(child, activity)
            }
            ItemType.WSETTINGS -> {
                menuAnalytics.trackWatchSettingsClick()
                menuRouter.openWatchSettings(child, activity)
            }
            // Both types go to the same settings screen with the same analytics event. No child is
            // passed on.
            ItemType.CHILD_PHONE,
            ItemType.SETTINGS -> {
                menuAnalytics.trackChildPhoneSettingsClick()
                menuRouter.openChildPhoneSettings()
            }
            ItemType.WATCH_ALARM -> menuRouter.openAlarms(child, activity)
            ItemType.PHONE_BOOK -> menuRouter.openPhonebook(child, activity)
            ItemType.HIDDEN_PHOTO -> {
                menuAnalytics.trackHiddenPhotoClick()
                menuRouter.openHiddenPhoto(child, activity)
            }
            ItemType.WCALL -> {
                menuAnalytics.trackDialClick()
                menuRouter.dialChildPhone(activity)
            }
            ItemType.NOISE -> menuRouter.openSignal()
            ItemType.TASKS -> {
                menuAnalytics.trackChildSettingsClick()
                menuRouter.openChildSettingsOrStub(child, activity)
            }
            // Test items: each one only forwards the activity to its router method, with no
            // analytics.
            ItemType.TEST_API_UR -> menuRouter.openDebug(activity)
            ItemType.SHOW_PURCHASES_AND_RESTORE -> menuRouter.openPurchasesTest(activity)
            ItemType.SHOW_NATIVE_OFFERS -> menuRouter.openNativeOffersTest(activity)
            ItemType.ADD_SETTINGS -> menuRouter.openUserSettingsTest(activity)
            ItemType.PERMISSIONS -> menuRouter.openPermissionScreen(activity)
            ItemType.NOTIFICATIONS -> menuRouter.openDebugNotifications(activity)
            ItemType.MVI_SAMPLE -> menuRouter.openSampleMvi(activity)
            else -> {}
        }
    }

    /**
     * Also used for dismiss events and by the iOS MDM warning path, so every one of those paths
     * tracks a close before popping the screen.
     */
    private fun closeMenu() {
        menuAnalytics.trackClose()
        menuRouter.popScreen()
    }

    /**
     * The premium variants apply the toggle and persist it through MDM. The non-premium variants
     * leave the checked state alone, hide the row's dot and open the upgrade paywall instead.
     * Types not listed are ignored.
     */
    private fun processOnItemSwitch(type: ItemType, checked: Boolean) {
        when (type) {
            ItemType.PROHIBIT_PURCHASES_PREMIUM -> {
                if (handleWarningIfPresent("block_purchases_in_apps_toggle")) return
                // The row changes before the MDM request starts. A later MDM state emission
                // rebuilds every row from whatever state the interactor reports.
                updateSwitchState(type, checked)
                // The badge is cleared only when switching on. Switching off leaves it as it is.
                if (checked) menuBadgeProvider.disableProhibitPurchases()
                menuAnalytics.trackPurchasesToggle(checked)
                // The request runs in viewModelScope and is not awaited, so the analytics call
                // above has already run by the time it starts.
                viewModelScope.launch {
                    mdmInteractor.setInAppPurchaseProhibited(child.childId.orEmpty(), checked)
                }
            }

            ItemType.PROHIBIT_PURCHASES -> {
                // checked is only passed to analytics here. The row keeps its old state and only
                // its dot is hidden.
                menuBadgeProvider.disableProhibitPurchases()
                hideNotPremiumDot(type)
                menuAnalytics.trackPurchasesToggle(checked)
                menuRouter.openPaywallWithReferrer(PaywallTrigger.UpgradeFull, "purchases_in_apps")
            }

            ItemType.BLOCK_ADULTS_SITES_PREMIUM -> {
                if (handleWarningIfPresent("block_adult_site_toggle")) return
                updateSwitchState(type, checked)
                if (checked) menuBadgeProvider.disableAdultSitesBlock()
                menuAnalytics.trackAdultSitesToggle(checked)
                viewModelScope.launch {
                    mdmInteractor.setAdultSitesBlocked(child.childId.orEmpty(), checked)
                }
            }

            ItemType.BLOCK_ADULTS_SITES -> {
                menuBadgeProvider.disableAdultSitesBlock()
                hideNotPremiumDot(type)
                menuAnalytics.trackAdultSitesToggle(checked)
                menuRouter.openPaywallWithReferrer(PaywallTrigger.UpgradeFull, "adult_site")
            }

            // The row is updated, the badge cleared and the switch tracked before the Success
            // action is emitted, and the whitelist flow starts last.
            ItemType.WHITELIST_SWITCHER_NEW -> {
                updateSwitchState(type, checked)
                menuBadgeProvider.disableWhiteList()
                val isPremium = menuBadgeProvider.isPremium
                val isPromo = isPremium.takeIf { menuBadgeProvider.isPremiumAvailable }
                menuAnalytics.trackWhitelistSwitch("switch", isPromo)
                actions.emit(Outcome.Success)
                menuRouter.startWhitelist("switch")
            }

            else -> {
                // No switchable item
                return
            }
        }
    }

    /**
     * Only a SwitchableRow of this type gets the new checked value, and its dot is hidden too. If
     * no row matches, the list keeps the same rows but viewState is still reassigned.
     */
    private fun updateSwitchState(type: ItemType, checked: Boolean) {
        val state = viewState.value
        viewState.value = (
            state.copy(
                items = state.items.map { item ->
                    if (item is SettingsRow.SwitchableRow && item.type == type) {
                        item.copy(checked = checked, iconDotVisible = false)
                    } else {
                        item
                    }
                },
            )
        )
    }

    /**
     * Same pattern as updateSwitchState, but it matches NotPremiumRow and changes only the dot,
     * never a checked value.
     */
    private fun hideNotPremiumDot(type: ItemType) {
        val state = viewState.value
        viewState.value = (
            state.copy(
                items = viewState.value.items.map { item ->
                    if (item is SettingsRow.NotPremiumRow && item.type == type) {
                        item.copy(iconDotVisible = false)
                    } else {
                        item
                    }
                },
            )
        )
    }

    companion object
}
