package org.nordatra.support.operators.mts.presentation.error

import android.view.View
import org.nordatra.support.operators.databinding.MtsErrorConnectFragmentBinding

internal object BindingFactory : (View) -> MtsErrorConnectFragmentBinding {
    override fun invoke(view: View): MtsErrorConnectFragmentBinding {
        return MtsErrorConnectFragmentBinding.bind(view)
    }
}
