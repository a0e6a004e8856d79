/*
 * Models the menu row kinds as a closed set of singletons, each with an integer code, and turns
 * either such a code or a menu function id string back into its kind.
 */
package org.nordatra.app.views.menu

sealed class MenuItemType(val value: Int) {

    object Chat : MenuItemType(0)
    object Email : MenuItemType(1)
    object Common : MenuItemType(2)
    object Divider : MenuItemType(3)
    object ExactRout : MenuItemType(4)
    object Offer : MenuItemType(5)
    object Subscription : MenuItemType(6)
    object WhitelistSwitcher : MenuItemType(7)
    object SubscriptionManager : MenuItemType(8)

    companion object {
        /**
         * This is the inverse of value: each code from 0 to 8 returns the object built with it (4
         * gives ExactRout), and any other integer throws IllegalArgumentException.
         */
        fun createFromType(type: Int) =
                when (type) {
                    0 -> Chat
                    1 -> Email
                    2 -> Common
                    3 -> Divider
                    4 -> ExactRout
                    5 -> Offer
                    6 -> Subscription
                    7 -> WhitelistSwitcher
                    8 -> SubscriptionManager
                    else -> throw IllegalArgumentException()
                }

        /**
         * Ids must match exactly, case included. Any unlisted id, such as "fun_faq" from
         * SupportItemFactory, falls back to Common, so Common is reached only through else.
         */
        fun createFromFunctionId(functionId: String) =
                when (functionId) {
                    "FUNC_CHAT" -> Chat
                    "fun_divider" -> Divider
                    "fun_email" -> Email
                    "FUNC_EXACT_ROUTE" -> ExactRout
                    "fun_offer" -> Offer
                    "fun_whitelist_switcher" -> WhitelistSwitcher
                    "menu_function_subscription" -> Subscription
                    "fun_subscription_manager" -> SubscriptionManager
                    else -> Common
                }
    }

}
