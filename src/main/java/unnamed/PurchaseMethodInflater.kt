/*
 * Supplies a LayoutInflater from the parent view's context for the delegate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

internal object PurchaseMethodInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(view: ViewGroup): LayoutInflater = LayoutInflater.from(view.context)
}
