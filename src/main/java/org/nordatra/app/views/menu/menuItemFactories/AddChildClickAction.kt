package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.app.activityes.addchild.SelectDeviceManager
import org.nordatra.family.parent.Child

internal object AddChildClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
        // Ignores the child and passes a fixed source marker to the connection flow.
        SelectDeviceManager.startChildConnection(context, "EXTRA_FROM_ADD_CHILD")
    }
}
