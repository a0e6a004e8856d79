/*
 * Turns the generated web screen binding's bind call into a view-to-binding function, for the
 * viewBinding delegate in the web view fragment.
 */
package org.nordatra.support.operators.mts.presentation.externalWebView

import android.view.View
import org.nordatra.support.operators.databinding.MtsWebFragmentBinding

internal object BindingFactory : (View) -> MtsWebFragmentBinding {
    override fun invoke(view: View): MtsWebFragmentBinding {
        return MtsWebFragmentBinding.bind(view)
    }
}
