/*
 * Builds the support menu entry, which opens the FAQ for the selected child.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.app.Activity

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter

class SupportItemFactory(
        private val supportStarter: SupportStarter
) {
    /**
     * "fun_faq" has no case in createFromFunctionId, so it maps to Common. The click casts the
     * context to Activity without a check and throws ClassCastException for any other context, and
     * it passes FROM_MAIN_SCREEN as the origin.
     */
    fun create() =
            AppMenuFunction(
                    id = "fun_faq",
                    icon = R.drawable.ic_app_menu_support,
                    title = R.string.app_menu_support,
                    showFunction = { context, child ->
                        supportStarter.openFaq((context as Activity), child.childId, SupportScreenName.FROM_MAIN_SCREEN)
                    }
            )
}
