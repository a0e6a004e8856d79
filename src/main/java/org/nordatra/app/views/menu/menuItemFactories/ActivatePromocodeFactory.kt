package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "promo code" item (AppMenuFunctionsManager's fun_promocode). */
class ActivatePromocodeFactory {
    fun create() =
            AppMenuFunction(
                    // The id is a guess.
                    id = "fun_promocode",
                    icon = R.drawable.ic_24_gift,
                    title = R.string.enter_promocode_name_item,
                    showFunction = ActivatePromocodeClickAction
            )
}
