/*
 * Singleton object that meets the same (Context, Child) -> Unit click contract as the other menu
 * actions.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import org.nordatra.family.parent.Child

internal object SubscriptionManagerExperimentClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
    }
}
