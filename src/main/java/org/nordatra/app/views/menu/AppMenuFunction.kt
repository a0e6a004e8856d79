/*
 * Wraps a plain id, icon, title and callback as an IFunction, so simple menu entries work like
 * other functions. It is always available, and it ignores the child when it gives its title and
 * icon.
 */
package org.nordatra.app.views.menu

import android.content.Context
import org.nordatra.app.functions.IFunction
import org.nordatra.family.parent.Child

class AppMenuFunction(
    val id: String,
    val icon: Int,
    val title: Int,
    val showFunction: (context: Context, child: Child) -> Unit
) : IFunction {
    override val isAvailableWithoutActivation = true
    override val functionId: String = id

    override fun getFunctionTitle(child: Child): Int = title
    override fun getFunctionIcon(child: Child): Int = icon
    /**
     * This two-argument call resolves to the constructor lambda, not to this method, and the
     * referer is dropped.
     */
    override fun showFunction(activity: Context, child: Child, referer: String) {
        showFunction(activity, child)
    }

    override fun isAvailableForChild(child: Child): Boolean = true
}
