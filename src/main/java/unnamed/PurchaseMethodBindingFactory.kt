/*
 * Inflates a PurchaseMethodBinding for the given parent without attaching it, as the delegate's
 * binding factory.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

internal object PurchaseMethodBindingFactory : (LayoutInflater, ViewGroup) -> PurchaseMethodBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup) =
        PurchaseMethodBinding.inflate(inflater, parent, false)
}
