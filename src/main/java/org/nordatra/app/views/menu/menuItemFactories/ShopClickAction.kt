/*
 * Menu click action that reuses GoToUrlOnClick to open the watch shop address that Links builds
 * for the "menu" source, tagged with the "Parent", "Menu" and "WatchOrder" labels.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.app.utils.GoToUrlOnClick
import org.nordatra.app.utils.Links
import org.nordatra.family.parent.Child

internal object ShopClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
        GoToUrlOnClick(
                context, Links.getWatchShopUrl("menu", context),
                "Parent",
                "Menu",
                "WatchOrder"
        ).onClick(null)
    }
}
