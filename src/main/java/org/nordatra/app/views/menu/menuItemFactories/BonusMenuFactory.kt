package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "bonuses" item (AppMenuFunctionsManager's fun_bonus). */
class BonusMenuFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_bonus",
                    icon = R.drawable.ic_24_candy,
                    title = R.string.app_menu_bonus,
                    showFunction = BonusMenuClickAction
            )
}
