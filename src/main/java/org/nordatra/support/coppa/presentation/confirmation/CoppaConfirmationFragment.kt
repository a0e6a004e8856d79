/*
 * Shows the confirmation screen for parameters given at creation: newInstance stores them under
 * the key "parameters", the delegate reads that same key back, and onCreateView composes the
 * screen inside the app theme, so the fragment needs that bundle to render.
 */
package org.nordatra.support.coppa.presentation.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import unnamed.AppTheme
import unnamed.ArgumentDelegate
import androidx.core.os.bundleOf
import unnamed.CoppaConfirmationParameters
import unnamed.CoppaConfirmationScreen

class CoppaConfirmationFragment : Fragment() {

    companion object {
        fun newInstance(parameters: CoppaConfirmationParameters): CoppaConfirmationFragment {
            return CoppaConfirmationFragment().apply {
                // bundleOf accepts only types a Bundle can hold, so the parameters type must be
                // one of them, such as Parcelable or Serializable.
                arguments = bundleOf(
                    "parameters" to parameters
                )
            }
        }
    }

    // Reads the parameters from the fragment arguments, failing on a missing or mistyped value
    private val parameters: CoppaConfirmationParameters by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = "parameters"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is CoppaConfirmationParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        // A null value passes the type check above and fails here instead, since the cast is to a
        // non-null type.
        value as CoppaConfirmationParameters
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(context = requireContext()).apply {
        setContent {
            AppTheme {
                CoppaConfirmationScreen(parameters = parameters)
            }
        }
    }
}
