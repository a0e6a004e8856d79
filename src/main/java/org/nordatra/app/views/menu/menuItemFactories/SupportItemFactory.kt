package org.nordatra.app.views.menu.menuItemFactories

import android.app.Activity

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter

class SupportItemFactory(
        private val supportStarter: SupportStarter
) {
    fun create() =
            AppMenuFunction(
                    functionId = "fun_faq",
                    drawableResId = R.drawable.ic_app_menu_support,
                    titleResId = R.string.app_menu_support,
                    clickAction = { context, child ->
                        supportStarter.openFaq((context as Activity), child.childId, SupportScreenName.FROM_MAIN_SCREEN)
                    }
            )
}
