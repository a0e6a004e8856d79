/*
 * Logs each menu opening as an analytics event and then shows MenuFragment as a dialog tagged
 * "MenuBottomSheetFragment". openMenu and openSystemMenu differ only in the systemItemsOnly flag.
 * With no navigator held, the event is still logged but nothing is shown.
 */
package org.nordatra.app.views.menu

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.NavigatorHolder
import unnamed.MenuBadgeProvider
import unnamed.MenuStarter
import unnamed.openSheet

class MenuOpenTracker(
    private val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
    private val menuBadgeProvider: MenuBadgeProvider,
) : MenuStarter {

    private fun trackOpen(referrer: String, systemItemsOnly: Boolean) {
        logMenuOpen(referrer)
        // The same flag fills both fragment flags, so a system menu is always treated as opened
        // from the children list.
        navigatorHolder.navigator?.showDialog(
            MenuFragment.newInstance(systemItemsOnly = systemItemsOnly, fromChildrenList = systemItemsOnly),
            tag = "MenuBottomSheetFragment"
        )
    }

    private fun logMenuOpen(referrer: String) {
        analytics.trackMap("app_menu_open", buildMap<String, Any> {
            this["ar"] = referrer
            // Badge fields are added only when premium is available. For example, a current count
            // of 3 gives premium_badge true and premium_badge_count 3.
            if (menuBadgeProvider.isPremiumAvailable) {
                val count = menuBadgeProvider.menuBadgeFlow.value
                this["premium_badge"] = count > 0
                this["premium_badge_count"] = count
            }
        }, true)
    }

    // region Menu starter

    override fun openMenu(referrer: String) {
        trackOpen(referrer, systemItemsOnly = false)
    }

    override fun openMenuWithDismiss(referrer: String, dismissCallback: () -> Unit) {
        // The openSheet call for the same tag, carrying dismissCallback, is issued before the menu
        // is shown.
        navigatorHolder.navigator?.navigate {
            it.openSheet("MenuBottomSheetFragment", dismissCallback)
        }
        openMenu(referrer)
    }

    override fun openSystemMenu(referrer: String) {
        trackOpen(referrer, systemItemsOnly = true)
    }

    // endregion Menu starter
}
