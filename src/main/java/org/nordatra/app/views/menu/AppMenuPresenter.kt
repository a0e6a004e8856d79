/*
 * Builds and drives an app menu for the presenter's view. onViewCreated assembles function lists
 * from AppMenuFunctionsManager, converts each to an AppMenuItem through mapToMenuItem, refreshes
 * per-type state on the built items and passes the list to the view. onItemClick and
 * onWhitelistChecked close the view and route to the whitelist flow, the subscription paywall, the
 * zones screen or a generic function screen. A Koin scope opened in init supplies the Child that
 * titles, icons and screens are built for, and onDestroyView closes that scope.
 */
package org.nordatra.app.views.menu

import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.auth.AuthManager
import org.nordatra.app.classes.SettingAction
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.hasUnreadChatMessages
import org.nordatra.app.experiments.subscriptionManager.SubscriptionManagerExperiment
import org.nordatra.app.functions.IFunction
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.auth.ParentUser
import org.nordatra.auth.SettingsOwner
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.call_screening.parent.whitelist.WhitelistExperiment
import org.nordatra.call_screening.parent.whitelist.WhitelistStarter
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.PaywallStarter
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Menu presenter whose collaborators only supply state (auth, billing, whitelist, preferences,
 * experiments) or start other screens; the presenter's own state is limited to the scope and child
 * fields.
 */
class AppMenuPresenter(
    dependency: BasePresenterDependency,
    private val textProvider: ResourceWrapper,
    private val authManager: AuthManager,
    private val childrenUtils: ChildrenUtils,
    private val preferences: Preferences,
    private val userManager: UserManager,
    private val billingInteractor: BillingInteractor,
    private val whitelistExperiment: WhitelistExperiment,
    private val whitelistInteractor: WhitelistInteractor,
    private val whitelistStarter: WhitelistStarter,
    private val subscriptionManagerExperiment: SubscriptionManagerExperiment,
    private val paywallStarter: PaywallStarter,
) : BasePresenter<AppMenuContract.View>(dependency), AppMenuContract.Presenter {

    /**
     * Scope opened once per presenter in init and closed in onDestroyView; it is the only source
     * of the child field.
     */
    private var scope: Scope
    /**
     * Child resolved once at construction and reused for every item title and icon, the zones
     * screen and child function screens.
     */
    val child: Child

    init {
        // The id comes from this instance's identity hash, so each presenter object opens its
        // scope under its own id.
        val id: String = System.identityHashCode(this).toString()
        scope = getKoin().createScope(id, TypeQualifier(AppMenuPresenter::class), null)
        // Must run after the scope is created, because the Child is looked up from that scope.
        child = scope.get(Child::class, null, null)
    }

    /**
     * systemsItemsOnly limits the menu to system functions; otherwise the order is subscription
     * manager items, child functions with the whitelist item inserted, a divider, then system
     * functions.
     */
    override fun onViewCreated(systemsItemsOnly: Boolean, fromChildrenList: Boolean) {
        var appMenuItems: List<AppMenuItem> = if (systemsItemsOnly) {
            val systemMenuFunctions = AppMenuFunctionsManager.getSystemMenuFunctions(fromChildrenList)
            systemMenuFunctions.map {
                mapToMenuItem(it, child)
            }
        } else {

            // Each experiment-gated list is empty when its experiment is off, so the
            // concatenations below add nothing for it.
            val subscriptionManagerMenuFunctions =
                if (subscriptionManagerExperiment.shouldShowItemSubscriptionManagerAppMenu()) AppMenuFunctionsManager.getSubscriptionManagerFunction()
                    .map { mapToMenuItem(it, child) } else listOf()

            val whitelistMenuFunction =
                if (whitelistExperiment.shouldShowWhitelist()) AppMenuFunctionsManager.getWhitelistFunction()
                    .map { mapToMenuItem(it, child) } else listOf()

            var menuFunctions = AppMenuFunctionsManager.getChildMenuFunctions().map {
                mapToMenuItem(it, child)
            }.toMutableList()

            // Once the whitelist has been turned on, its item goes right before the settings item
            val indexToInsert = when {
                // indexOfLast returns -1 when no settings item exists. When the whitelist was
                // never turned on, index 0 is used and the item goes to the top: for [A,
                // FUNC_SETTINGS, B] the result is [W, A, FUNC_SETTINGS, B], and once turned on it
                // is [A, W, FUNC_SETTINGS, B].
                whitelistInteractor.wasWhitelistTurnedOn() -> {
                    menuFunctions.indexOfLast {
                        it.functionId == "FUNC_SETTINGS"
                    }
                }

                else -> 0
            }

            if (indexToInsert >= 0) {
                menuFunctions.addAll(indexToInsert, whitelistMenuFunction)
            } else {
                // With no settings item, the whitelist items go just before the last child item:
                // [A, B, C] becomes [A, B, W, C].
                menuFunctions.addAll(menuFunctions.lastIndex, whitelistMenuFunction)
            }

            val systemMenuFunctions = AppMenuFunctionsManager.getSystemMenuFunctions(fromChildrenList)

            subscriptionManagerMenuFunctions + menuFunctions + AppMenuItem.Divider() + systemMenuFunctions.map {
                mapToMenuItem(it, child)
            }
        }

        // When the email is confirmed, the Email item is removed, so updateEmail only ever sees
        // the other registration statuses.
        if (authManager.getRegistrationStatus() == AuthManager.RegistrationStatus.EMAIL_CONFIRMED) {
            appMenuItems = appMenuItems.filter { it.type != MenuItemType.Email }
        }

        // Each item is updated in place through its setters before the view gets the list. Every
        // cast holds because mapToMenuItem creates the matching subclass for each type. Types with
        // no branch here, such as Divider, WhitelistSwitcher and SubscriptionManager, keep the
        // state they were built with.
        for (appMenuItem in appMenuItems) {
            when (appMenuItem.type) {
                MenuItemType.Chat -> {
                    updateChatItem(appMenuItem as AppMenuItem.Content.Chat)
                }

                MenuItemType.Email -> {
                    updateEmail(appMenuItem as AppMenuItem.Content.Email)
                }

                MenuItemType.Subscription -> {
                    updateSubscription(appMenuItem as AppMenuItem.Content.Subscription)
                }

                MenuItemType.ExactRout -> {
                    updateExactRout(appMenuItem as AppMenuItem.Content.ExactRoute)
                }

                MenuItemType.Common -> {
                    updateCommon(appMenuItem as AppMenuItem.Content.Common)
                }

                MenuItemType.Offer -> {
                    updateOffer(appMenuItem as AppMenuItem.Content.Offer)
                }

                else -> {}
            }
        }

        // With no attached view, nothing is shown, but the open event below is still tracked.
        view?.setItems(appMenuItems)

        analytics.track(AnalyticsEvent.Empty(eventName = "app_menu_open", isFirebase = true))
    }

    override fun onDestroyView() {
        analytics.track(AnalyticsEvent.Empty(eventName = "app_menu_close", isFirebase = true))
        // Closing the scope leaves the already-resolved child field in place; only later lookups
        // from the scope are affected.
        scope.close()
    }

    /**
     * The clicked function is marked watched before any branch runs, including the whitelist
     * branch that may return early.
     */
    override fun onItemClick(appMenuItem: AppMenuItem, fromChildrenList: Boolean, activity: FragmentActivity) {
        preferences.setFunctionWatched(appMenuItem.functionId)

        if (appMenuItem is AppMenuItem.Content.WhitelistSwitcher) {
            // Once the whitelist is bought, tapping the row does nothing more; enabling and
            // disabling go through onWhitelistChecked.
            if (whitelistInteractor.isWhitelistBought()) return
            analytics.track(
                AnalyticsEvent.Map(
                    eventName = "open_function_whitelist",
                    isFirebase = true,
                    isAmplitude = true,
                    eventMap = mapOf(
                        "from" to "button",
                    ),
                )
            )
            view?.close()
            whitelistStarter.showWhitelistExplanation("button")
        } else if (appMenuItem is AppMenuItem.Content.SubscriptionManager) {
            subscriptionManagerExperiment.trackMenuSubscriptionManagerItemClicked()
            paywallStarter.showSubscriptionPaywall(activity, "menu")
            view?.close()
        } else if (fromChildrenList) {
            view?.close()
            AppMenuFunctionsManager.getSystemMenuFunctions(true).find {
                appMenuItem.functionId == it.functionId
            }.also { function ->
                if (function != null) {
                    view?.openFunctionScreen(function, Child())
                }
            }
        } else if (appMenuItem.functionId == "FUNC_ZONES") {
            view?.close()
            analytics.track(AnalyticsEvent.Empty(eventName = "open_function_zones", isFirebase = true))
            view?.openSafeAreasListScreen(child.childId)
        } else {
            view?.close()
            (AppMenuFunctionsManager.getChildMenuFunctions() + AppMenuFunctionsManager.getSystemMenuFunctions()).find {
                appMenuItem.functionId == it.functionId
            }.also { function ->
                if (function != null) {
                    view?.openFunctionScreen(function, child)
                }
            }
        }
    }

    /**
     * Without a purchase, the requested switch state is ignored and the explanation is shown. With
     * a purchase, the state is saved, and onboarding opens only when it is turned on.
     */
    override fun onWhitelistChecked(isChecked: Boolean) {
        if (!whitelistInteractor.isWhitelistBought()) {
            whitelistExperiment.trackOpenWhitelist("switch")
            view?.close()
            whitelistStarter.showWhitelistExplanation("switch")
            return
        }
        whitelistExperiment.trackToggleSwitch(isChecked)
        whitelistInteractor.setWhitelistEnabled(isChecked)
        if (isChecked) {
            view?.close()
            whitelistStarter.showWhitelistOnboarding()
        }
    }

    /**
     * Passes the slide offset and corner radius straight to the view, which adjusts its corners
     * and header.
     */
    override fun onSlide(slideOffset: Float, cornersRadius: Int) {
        view?.correctCornerRadiusAndHeaderPin(slideOffset, cornersRadius)
    }

    private fun updateExactRout(exactRoute: AppMenuItem.Content.ExactRoute) {
        // The selected child comes from childrenUtils, not the scoped child. A null value is
        // passed on to UserSettings as is.
        val childSettings: SettingsOwner? = childrenUtils.getSelectedChild() as SettingsOwner?
        exactRoute.setTurnedOn(UserSettings.isExactRouteEnabled(childSettings))
    }

    private fun updateCommon(common: AppMenuItem.Content.Common) {
        // Reads the same watched preference used when the item was built, so the item reflects the
        // latest stored value.
        common.setWatched(preferences.isWatchedFunction(common.functionId))
    }

    /**
     * Only EMAIL_NOT_SET and EMAIL_ON_REG change the item; any other status leaves the icon and
     * title as mapToMenuItem set them.
     */
    private fun updateEmail(email: AppMenuItem.Content.Email) {
        when (authManager.getRegistrationStatus()) {
            AuthManager.RegistrationStatus.EMAIL_NOT_SET -> {
                email.setEmailNotSet(true)
                email.setIcon(R.drawable.ic_set_email_icon)
                email.setTitle(textProvider.getString(R.string.cross_auth_set_email))
            }

            AuthManager.RegistrationStatus.EMAIL_ON_REG -> {
                email.setEmailNotSet(false)
                email.setIcon(R.drawable.ic_cross_auth_not_confirmed)
                // Puts the current email address into the localized "not confirmed" format string.
                email.setTitle(String.format(textProvider.getString(R.string.cross_auth_email_not_confirmed_format), authManager.getEmail()))
            }

            else -> {}
        }
    }

    /**
     * The item counts as active only for a ParentUser with an active or paused subscription; any
     * other user, or no user, gets the activate title.
     */
    private fun updateSubscription(subscription: AppMenuItem.Content.Subscription) {
        val user: User? = userManager.getUser()
        val currentUser = user as? ParentUser?

        if (currentUser != null && billingInteractor.hasActiveOrPausedSubscription()) {
            subscription.setSubscriptionActive(true)
            subscription.setTitle(textProvider.getString(R.string.subscription_management_menu_manage))
        } else {
            subscription.setSubscriptionActive(false)
            subscription.setTitle(textProvider.getString(R.string.subscription_management_menu_activate))
        }

    }

    private fun updateChatItem(chat: AppMenuItem.Content.Chat) {
        // The unread flag is taken from the currently selected child in childrenUtils.
        chat.setHasNewMessages(childrenUtils.getSelectedChild().hasUnreadChatMessages)
    }

    private fun updateOffer(offer: AppMenuItem.Content.Offer) {
        offer.setWatched(preferences.isWatchedFunction(offer.functionId))
    }

    /**
     * The item type is derived from the function id, and each branch builds the matching
     * AppMenuItem subclass. Titles are resolved from the string resource the function returns for
     * the given child.
     */
    private fun mapToMenuItem(function: IFunction, child: Child): AppMenuItem {
        val itemType = MenuItemType.createFromFunctionId(function.functionId)
        return when (itemType) {
            MenuItemType.Chat -> {
                AppMenuItem.Content.Chat(
                    function = function,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child)
                )
            }

            MenuItemType.ExactRout -> {
                AppMenuItem.Content.ExactRoute(
                    function = function,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child)
                )
            }

            MenuItemType.Common -> {
                AppMenuItem.Content.Common(
                    function = function,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child),
                    isWatched = preferences.isWatchedFunction(function.functionId)
                )
            }

            MenuItemType.Offer -> {
                AppMenuItem.Content.Offer(
                    function = function,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child),
                    actionType = SettingAction.EXTWEB,
                    url = "",
                    isWatched = preferences.isWatchedFunction(function.functionId)
                )
            }

            MenuItemType.Email -> {
                // isAppBought is captured when the item is built and is not refreshed by
                // updateEmail.
                AppMenuItem.Content.Email(
                    function = function,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child),
                    isAppBought = billingInteractor.get().isAppBought()
                )
            }

            MenuItemType.Divider -> {
                AppMenuItem.Divider()
            }

            MenuItemType.Subscription -> {
                // Built without a title or icon here; updateSubscription sets the title according
                // to subscription state.
                AppMenuItem.Content.Subscription(
                    function = function,
                    billingInteractor.hasActiveOrPausedSubscription(),
                )
            }

            MenuItemType.WhitelistSwitcher -> {
                // The hint shows until the whitelist is first turned on. The switch is checked
                // only if the whitelist is both bought and enabled, so a stored enabled flag
                // without a purchase still shows it off.
                AppMenuItem.Content.WhitelistSwitcher(
                    functionId = function.functionId,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child),
                    isNeedHint = !whitelistInteractor.wasWhitelistTurnedOn(),
                    isChecked = whitelistInteractor.isWhitelistBought() && whitelistInteractor.isWhitelistEnabled()
                )
            }

            MenuItemType.SubscriptionManager -> {
                // Carries only id, title and icon, and onViewCreated applies no later update to
                // it.
                AppMenuItem.Content.SubscriptionManager(
                    functionId = function.functionId,
                    title = textProvider.getString(function.getFunctionTitle(child)),
                    icon = function.getFunctionIcon(child)
                )
            }
        }
    }
}
