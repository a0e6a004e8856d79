package org.nordatra.app.views.menu.menuItemFactories

import org.nordatra.app.R
import org.nordatra.app.views.menu.AppMenuFunction

/** The old app menu's "email" item (AppMenuFunctionsManager's fun_email). */
class EmailConfirmationItemFactory {
    fun create() =
            AppMenuFunction(
                    id = "fun_email",
                    icon = R.drawable.ic_24_mail,
                    title = R.string.cross_auth_set_email,
                    showFunction = EmailConfirmationClickAction
            )
}
