package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "about" item (AppMenuFunctionsManager's fun_about). */
class AboutItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_about",
                    icon = R.drawable.ic_24_info,
                    title = R.string.app_menu_about_app,
                    showFunction = AboutItemClickAction
            )
}
