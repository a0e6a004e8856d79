/*
 * Builds the subscription menu entry. Its title depends on billing state, and a click notifies the
 * menu utilities before launching subscription management.
 */
package org.nordatra.app.views.menu.menuItemFactories

import androidx.annotation.StringRes

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementMenuUtils
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter

class SubscriptionManagementItemFactory(
        private val subscriptionManagementMenuUtils: SubscriptionManagementMenuUtils,
        private val billingInteractor: BillingInteractor,
        private val subscriptionManagerStarter: SubscriptionManagerStarter
) {
    /**
     * The id is the string that MenuItemType.createFromFunctionId maps to Subscription. The title
     * is resolved once per call, so a later change in subscription state is not shown until create
     * runs again.
     */
    fun create() =
            AppMenuFunction(
                    id = "menu_function_subscription",
                    icon = R.drawable.ic_app_menu_subscription,
                    title = getMenuTitleResId(),
                    showFunction = { context, _ ->
                        subscriptionManagementMenuUtils.onMenuItemClicked()
                        subscriptionManagerStarter.start(context)
                    }
            )

    @StringRes
    private fun getMenuTitleResId() =
            if (billingInteractor.hasActiveOrPausedSubscription()) {
                R.string.subscription_management_menu_manage
            } else {
                R.string.subscription_management_menu_activate
            }
}
