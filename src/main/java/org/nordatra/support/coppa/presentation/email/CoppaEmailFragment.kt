/*
 * Shows the email screen for parameters given at creation: newInstance stores them under
 * "parameters", the delegate reads that key back, and onCreateView composes the screen in the app
 * theme. Once the view exists, onViewCreated applies makeSheetAlike to the hosting activity's
 * window.
 */
package org.nordatra.support.coppa.presentation.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import unnamed.AppTheme
import unnamed.ArgumentDelegate
import androidx.core.os.bundleOf
import unnamed.CoppaEmailParameters
import unnamed.CoppaEmailScreen
import unnamed.makeSheetAlike

class CoppaEmailFragment : Fragment() {

    companion object {
        fun newInstance(parameters: CoppaEmailParameters): CoppaEmailFragment {
            return CoppaEmailFragment().apply {
                arguments = bundleOf(
                    "parameters" to parameters
                )
            }
        }
    }

    // Reads the parameters from the fragment arguments, failing on a missing or mistyped value
    private val parameters: CoppaEmailParameters by ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = "parameters"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is CoppaEmailParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        // A null value passes the type check above and fails at this non-null cast instead.
        value as CoppaEmailParameters
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Acts on the hosting activity's window rather than on this fragment's view, so it affects
        // everything that window shows; requireActivity throws if the fragment is detached.
        val window = requireActivity().window
        window.makeSheetAlike()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(context = requireContext()).apply {
        setContent {
            AppTheme {
                CoppaEmailScreen(parameters = parameters)
            }
        }
    }
}
