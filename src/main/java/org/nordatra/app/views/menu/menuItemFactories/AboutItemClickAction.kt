/*
 * Menu click action that opens the support screen via SupportActivity.showWithParams, using only
 * the given context.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.app.activityes.faq.screen.SupportActivity
import org.nordatra.family.parent.Child

internal object AboutItemClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
        SupportActivity.showWithParams(context)
    }
}
