/*
 * Menu click action that opens a fixed web address through an ACTION_VIEW intent.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context
import android.content.Intent
import android.net.Uri

import org.nordatra.family.parent.Child

import timber.log.Timber

internal object BonusMenuClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
        val upgradeUrl = "https://gifts.example/super?utm_source=example&utm_medium=app&utm_campaign=menu"
        // startActivity can throw, for example ActivityNotFoundException when no app handles the
        // address; the exception is caught and logged, so the click cannot crash the menu.
        try {
            context.startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(upgradeUrl)
                    )
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
