/*
 * Turns the generated binding's static bind call into a plain view-to-binding function, so it can
 * be passed to the viewBinding delegate.
 */
package org.nordatra.support.operators.mts.presentation.error

import android.view.View
import org.nordatra.app.databinding.FragmentErrorMtsConnectBinding as MtsErrorConnectFragmentBinding

internal object BindingFactory : (View) -> MtsErrorConnectFragmentBinding {
    override fun invoke(view: View): MtsErrorConnectFragmentBinding {
        return MtsErrorConnectFragmentBinding.bind(view)
    }
}
