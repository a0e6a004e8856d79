/*
 * Builds the whitelist switcher menu entry with a fixed icon and title; its id maps to
 * MenuItemType.WhitelistSwitcher.
 */
package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

class WhitelistItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_whitelist_switcher",
                    icon = R.drawable.ic_shield_protect,
                    title = R.string.app_menu_whitelist_switcher,
                    showFunction = { _, _ -> }
            )
}
