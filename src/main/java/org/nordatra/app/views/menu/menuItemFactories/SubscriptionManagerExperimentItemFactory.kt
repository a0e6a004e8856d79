package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "subscription manager" item (AppMenuFunctionsManager's fun_subscription_manager). */
class SubscriptionManagerExperimentItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_subscription_manager",
                    icon = R.drawable.ic_two_girls,
                    title = R.string.subscription_manager_title_with_description,
                    showFunction = SubscriptionManagerExperimentClickAction
            )
}
