package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "shop" item (AppMenuFunctionsManager's fun_shop). */
class ShopItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_shop",
                    icon = R.drawable.ic_24_shop,
                    title = R.string.app_menu_shop,
                    showFunction = ShopClickAction
            )
}
