/*
 * Builds the lists of entries for the app menu: a child-specific list handed off to Functions, a
 * system list assembled from injected item factories, and one-item lists for the whitelist
 * switcher and the subscription manager entry. Being a KoinComponent object, it resolves every
 * dependency lazily through inject() on first use, so Koin must already be started when any getter
 * is called. The system list is rebuilt on each call, so it follows the current experiment flag,
 * promocode availability and the children's licence state.
 */
package org.nordatra.app.views.menu

import org.nordatra.app.experiments.subscriptionManager.SubscriptionManagerExperiment
import org.nordatra.app.functions.Functions
import org.nordatra.app.functions.IFunction
import org.nordatra.app.newarch.domain.interactor.SoundEnabledDelegate
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUp
import org.nordatra.app.views.menu.menuItemFactories.AboutItemFactory
import org.nordatra.app.views.menu.menuItemFactories.ActivatePromocodeFactory
import org.nordatra.app.views.menu.menuItemFactories.BonusMenuFactory
import org.nordatra.app.views.menu.menuItemFactories.EmailConfirmationItemFactory
import org.nordatra.app.views.menu.menuItemFactories.MyAccountItemFactory
import org.nordatra.app.views.menu.menuItemFactories.ShopItemFactory
import org.nordatra.app.views.menu.menuItemFactories.SubscriptionManagementItemFactory
import org.nordatra.app.views.menu.menuItemFactories.SubscriptionManagerExperimentItemFactory
import org.nordatra.app.views.menu.menuItemFactories.SupportItemFactory
import org.nordatra.app.views.menu.menuItemFactories.WhitelistItemFactory
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AppMenuFunctionsManager : KoinComponent {

    private val childrenUtils: ChildrenUtils by inject()
    /**
     * Its items are appended after every other system entry.
     */
    private val debugItemsProvider: AppMenuItemProvider by inject()
    private val billingInteractor: BillingInteractor by inject()
    private val childrenInteractor: ChildrenInteractor by inject()
    private val soundEnabledDelegate: SoundEnabledDelegate by inject()
    private val watchWithLicenseChecker: WatchWithLicenseChecker by inject()
    private val subscriptionManagerExperiment: SubscriptionManagerExperiment by inject()

    // функции
    private val subscriptionManagementFactory: SubscriptionManagementItemFactory by inject()
    private val emailConfirmationFactory: EmailConfirmationItemFactory by inject()
    private val myAccountFactory: MyAccountItemFactory by inject()
    private val shopFactory: ShopItemFactory by inject()
    private val supportFactory: SupportItemFactory by inject()
    private val aboutFactory: AboutItemFactory by inject()
    private val activatePromocodeFactory: ActivatePromocodeFactory by inject()
    private val bonusMenuFactory: BonusMenuFactory by inject()
    private val whitelistFactory: WhitelistItemFactory by inject()
    private val subscriptionManagerExperimentItemFactory: SubscriptionManagerExperimentItemFactory by inject()

    const val ID_FUNCTION_SUBSCRIPTION = "menu_function_subscription" // Подписка
    const val ID_FUNCTION_OFFER = "fun_offer" // Предложение
    const val ID_FUNCTION_ADD_CHILD = "fun_add_child" // Добавить ребенка
    const val ID_FUNCTION_SHOP = "fun_shop" // Магазин
    const val ID_FUNCTION_DIVIDER = "fun_divider" // Разделитель
    const val ID_FUNCTION_MY_ACCOUNT = "fun_my_account" // Мой аккаунт
    const val ID_FUNCTION_EMAIL = "fun_email"
    const val ID_FUNCTION_SUPPORT = "fun_faq" // Поддержка
    const val ID_FUNCTION_ABOUT = "fun_about" // О приложении
    const val ID_FUNCTION_BONUS = "fun_bonus" // Бонусы (Акции)
    const val ID_FUNCTION_WHITELIST_SWITCHER = "fun_whitelist_switcher"
    const val ID_FUNCTION_SUBSCRIPTION_MANAGER = "fun_subscription_manager"

    val importantFunctionsForWatching = arrayOf(
        "FUNC_ZONES",
        "FUNC_NOISE",
        "FUNC_APPS"
    )

    // список функций для меню
    private fun createSystemMenuFunctions(fromChildrenList: Boolean): List<IFunction> {
        // Typed as AppMenuFunction so it can be passed to addSubscriptionManagementIfNeeded, yet
        // returned as List<IFunction> through list covariance.
        val functions = mutableListOf<AppMenuFunction>()

        // Insertion order below is the order in which entries reach the caller.
        functions.add(emailConfirmationFactory.create())

        // The subscription management entry is added here only while the experiment does not show
        // its own subscription manager item, so this list never carries it when the flag is on.
        if (!subscriptionManagerExperiment.shouldShowItemSubscriptionManagerAppMenu()) {
            addSubscriptionManagementIfNeeded(functions, fromChildrenList)
        }

        // The promocode entry depends on a global availability check rather than on any injected
        // dependency.
        if (ActivatePromocodePopUp.isAvailable()) {
            functions.add(activatePromocodeFactory.create())
        }

        functions.add(myAccountFactory.create())
        functions.add(bonusMenuFactory.create())

        functions.add(shopFactory.create())
        functions.add(supportFactory.create())
        functions.add(aboutFactory.create())
        // Whatever the provider returns is appended unchanged, after About.
        functions.addAll(debugItemsProvider.getItems())
        return functions
    }

    private fun addSubscriptionManagementIfNeeded(functions: MutableList<AppMenuFunction>, isFromChildren: Boolean) {
        if(isSubscriptionManagementNeeded(isFromChildren)) {
            functions.add(subscriptionManagementFactory.create())
        }
    }

    /**
     * From the children list, one child that is not a licensed watch is enough to need the entry:
     * two children, one licensed watch and one not, make isAllWatchAndWithLicence false, so this
     * returns true. Otherwise only the selected child is checked.
     */
    private fun isSubscriptionManagementNeeded(isFromChildren: Boolean): Boolean {
        return if (isFromChildren) {
            !childrenInteractor.isAllWatchAndWithLicence()
        } else {
            !watchWithLicenseChecker.check(childrenUtils.selectedChild)
        }
    }

    fun getChildMenuFunctions(): List<IFunction> {
        // The result depends on the currently selected child and on the current sound setting,
        // both read at call time.
        return Functions.getFunctionsForChild(childrenUtils.selectedChild, soundEnabledDelegate.isSoundEnabled)
    }

    /**
     * With the default false, the subscription check looks only at the selected child.
     */
    fun getSystemMenuFunctions(fromChildrenList: Boolean = false): List<IFunction> {
        return createSystemMenuFunctions(fromChildrenList)
    }

    /**
     * Wrapped in a one-element list so callers can handle it like the other menu lists; the
     * factory is called anew on each request.
     */
    fun getWhitelistFunction(): List<IFunction> {
        return listOf(whitelistFactory.create())
    }

    /**
     * Same single-item wrapping for the experiment's own subscription manager entry.
     */
    fun getSubscriptionManagerFunction(): List<IFunction> {
        return listOf(subscriptionManagerExperimentItemFactory.create())
    }
}
