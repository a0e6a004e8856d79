/*
 * Menu click action that hands the context and the "EXTRA_FROM_ADD_CHILD" key to
 * ContextUtils.markFromAddChild; the child is not consulted.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.family.parent.Child
import unnamed.ContextUtils

internal object AddChildClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
        ContextUtils.markFromAddChild(context, "EXTRA_FROM_ADD_CHILD")
    }
}
