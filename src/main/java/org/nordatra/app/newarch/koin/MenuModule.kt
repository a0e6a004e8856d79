/*
 * Registers the menu item factories and the promo code activation presenter with Koin so that menu
 * code can resolve them by type. Each item factory gets its own binding, and the ones that need
 * collaborators pull them from the same container when they are created. None of these bindings
 * work until the returned module is loaded alongside modules that provide those collaborators.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.views.menu.menuItemFactories.AboutItemFactory
import org.nordatra.app.views.menu.menuItemFactories.ActivatePromocodeFactory
import org.nordatra.app.views.menu.menuItemFactories.AddChildItemFactory
import org.nordatra.app.views.menu.menuItemFactories.BonusMenuFactory
import org.nordatra.app.views.menu.menuItemFactories.EmailConfirmationItemFactory
import org.nordatra.app.views.menu.menuItemFactories.MyAccountItemFactory
import org.nordatra.app.views.menu.menuItemFactories.ShopItemFactory
import org.nordatra.app.views.menu.menuItemFactories.SubscriptionManagementItemFactory
import org.nordatra.app.views.menu.menuItemFactories.SubscriptionManagerExperimentItemFactory
import org.nordatra.app.views.menu.menuItemFactories.SupportItemFactory
import org.nordatra.app.views.menu.menuItemFactories.WhitelistItemFactory
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUpPresenter
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter
import org.nordatra.support.api.SupportStarter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object MenuModule {
    /**
     * Each call builds a new module definition, so it should be loaded into Koin once rather than
     * rebuilt per screen.
     */
    fun createModule() = module {

        // A factory binding creates a new instance every time it is resolved.
        factory{ AboutItemFactory() }
        factory{ AddChildItemFactory() }
        factory{ EmailConfirmationItemFactory() }
        // Fails at resolution time unless some other loaded module binds SupportStarter.
        factory{ SupportItemFactory(get<SupportStarter>()) }
        factory{ MyAccountItemFactory() }
        factory{ ActivatePromocodeFactory() }
        factory{ ShopItemFactory() }
        // The three dependencies are looked up by explicit type, so each must have exactly one
        // matching binding.
        factory{ SubscriptionManagementItemFactory(
            get<SubscriptionManagementMenuUtils>(),
            get<BillingInteractor>(),
            get<SubscriptionManagerStarter>()) }
        factory{ BonusMenuFactory() }
        factory{ WhitelistItemFactory() }
        factory{SubscriptionManagerExperimentItemFactory()}
        // The promo code sheet that ActivatePromocodeClickAction opens.
        viewModel { ActivatePromocodePopUpPresenter(get()) }

    }
}
