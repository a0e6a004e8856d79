/*
 * Models the app menu rows as a closed hierarchy of a Divider and several Content variants, each
 * with its own state. Each row computes its MenuItemType from its function id when it is built. A
 * click callback can be attached after creation.
 */
package org.nordatra.app.views.menu

import org.nordatra.app.R
import org.nordatra.app.classes.SettingAction
import org.nordatra.app.functions.IFunction

sealed class AppMenuItem private constructor(
    val functionId: String
) {
    /**
     * Computed once at construction, and since functionId is a val it never goes out of sync.
     */
    val type: MenuItemType = MenuItemType.createFromFunctionId(functionId)

    /**
     * Stays null until a caller assigns it, and receives the item that was clicked.
     */
    var onClick: ((clickedItem: AppMenuItem) -> Unit)? = null

    /**
     * Title and icon are vars, so a row can be changed after it is created.
     */
    sealed class Content private constructor(functionId: String, var title : String, var icon : Int) :
        AppMenuItem(functionId) {
        class Chat(
            val function: IFunction,
            title: String,
            icon: Int,
            var hasNewMessages: Boolean = false
        ) : Content(function.functionId, title, icon)

        class Email(
            val function: IFunction,
            title: String,
            icon: Int,
            var emailNotSet: Boolean = false,
            val subscriptionExist: Boolean
        ) : Content(function.functionId, title, icon)

        /**
         * Unlike the variants that take a title and icon from the caller, this one has an empty
         * title and a fixed subscription icon.
         */
        class Subscription(
            val function: IFunction,
            var isSubscriptionActive: Boolean
        ) : Content(function.functionId, "", R.drawable.ic_app_menu_subscription)

        class Common(
            val function: IFunction,
            title: String,
            icon: Int,
            var isWatched: Boolean
        ) : Content(function.functionId, title, icon)

        class ExactRoute(
            val function: IFunction,
            title: String,
            icon: Int,
            var turnedOn: Boolean = false
        ) : Content(function.functionId, title, icon)


        /**
         * Takes a raw id instead of an IFunction, and holds its own toggle state and change
         * callback.
         */
        class WhitelistSwitcher(
            functionId: String,
            title: String,
            icon: Int,
            val shouldHighlight: Boolean,
            var turnedOn: Boolean = false,
            var onCheckedChange: ((Boolean) -> Unit)? = null
        ) : Content(functionId, title, icon)

        class SubscriptionManager(
            functionId: String,
            title: String,
            icon: Int,
        ) : Content(functionId, title, icon)

        class Offer(
            val function: IFunction,
            title: String,
            icon: Int,
            var action: SettingAction,
            var url: String = "",
            var isWatched: Boolean
        ) : Content(function.functionId, title, icon)
    }

    /**
     * Uses the fixed id fun_divider, from which its type is computed.
     */
    class Divider : AppMenuItem("fun_divider")
}
