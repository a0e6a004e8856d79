/*
 * Menu click action that opens the account screen through the compatibility navigator, hosted in
 * SettingsActivity.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.app.newarch.activity.screencompatibility.SettingsActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.Child

internal object MyAccountClickAction : (Context, Child) -> Unit {
    /**
     * No arguments are passed and the child is ignored, so the result is the same for every child.
     */
    override fun invoke(context: Context, child: Child) {
        // 18 is the screen type of the account screen
        BackwardCompatibilityUtils.showScreen(context, 18, null, SettingsActivity::class.java)
    }
}
