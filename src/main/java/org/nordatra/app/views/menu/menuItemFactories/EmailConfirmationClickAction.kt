/*
 * Menu click action that opens the email confirmation screen through the compatibility navigator
 * and tells that screen it was opened from the menu.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmFromScreen
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArgs
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.Child

internal object EmailConfirmationClickAction : (Context, Child) -> Unit {
    /**
     * Only the context and the fixed MENU origin reach the navigator. The child argument plays no
     * part, so every child's menu opens the same confirmation flow.
     */
    override fun invoke(context: Context, child: Child) {
        // 14 is the screen type of the email confirmation screen
        BackwardCompatibilityUtils.showScreen(
                context,
                14,
                EmailConfirmationArguments(
                        EmailConfirmationArgs(
                                EmailConfirmFromScreen.MENU
                        )
                )
        )
    }
}
