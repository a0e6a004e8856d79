package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "add a child" item (AppMenuFunctionsManager's fun_add_child). */
class AddChildItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_add_child",
                    icon = R.drawable.ic_24_adduser,
                    title = R.string.app_menu_add_one_more_kids,
                    showFunction = AddChildClickAction
            )
}
