package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "my account" item (AppMenuFunctionsManager's fun_my_account). */
class MyAccountItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_my_account",
                    icon = R.drawable.ic_24_user,
                    title = R.string.app_menu_my_account,
                    showFunction = MyAccountClickAction
            )
}
