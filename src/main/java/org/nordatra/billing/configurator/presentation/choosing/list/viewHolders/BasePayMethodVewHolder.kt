/*
 * Base holder for the choosing list: it keeps the listener only through a weak reference and
 * leaves binding to subclasses, which fetch the listener cast to the interface they need.
 */
package org.nordatra.billing.configurator.presentation.choosing.list.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import org.nordatra.billing.configurator.presentation.choosing.list.PayMethodListener
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem

abstract class BasePayMethodVewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var listener: WeakReference<PayMethodListener>? = null

    fun setListener(listener: PayMethodListener) {
        this.listener = WeakReference(listener)
    }

    /**
     * Gives null when no listener was set, it has been collected, or it does not implement T.
     */
    protected inline fun <reified T : PayMethodListener> listener(): T? {
        return listener?.get() as? T
    }

    abstract fun bind(item: PayMethodChoosingItem)
}
