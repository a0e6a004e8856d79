/*
 * Shows the same noise sheet as a full-screen dialog fragment with no title. newInstance stores
 * the parameters in the arguments bundle under the same key the activity uses, and the parameters
 * property reads them back through a delegate. onCreateView returns a Compose view that wraps the
 * sheet in the app theme. Unlike in the activity, the sheet is not cancelable here, and its close
 * callback dismisses the dialog.
 */
package org.nordatra.signal.makenoise.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.styles.parent.R
import unnamed.AppTheme
import unnamed.ArgumentDelegate as BundleArgumentDelegate
import unnamed.MakeNoiseSheet

class MakeNoiseFragment : DialogFragment() {

    companion object {
        private const val EXTRA_PARAMS = "USER_SENDER_PUSH_KEY"

        fun newInstance(params: MakeNoiseParameters): MakeNoiseFragment {
            return MakeNoiseFragment().apply {
                arguments = bundleOf(EXTRA_PARAMS to params)
            }
        }
    }

    // Reads the parameters from the fragment arguments; fails if missing or of another type
    private val parameters: MakeNoiseParameters by BundleArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key: String = EXTRA_PARAMS
        @Suppress("DEPRECATION")
        val value: Any? = thisRef.arguments?.get(key)
        // A non-null value of another type throws here with the key in the message, while a null
        // value fails at the cast below.
        if (value != null && value !is MakeNoiseParameters) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as MakeNoiseParameters
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is created, so the dialog picks it up.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent {
                FragmentContent(this@MakeNoiseFragment)
            }
        }

    @Composable
    private fun FragmentContent(fragment: MakeNoiseFragment) {
        AppTheme {
            FragmentScreen(fragment)
        }
    }

    @Composable
    private fun FragmentScreen(fragment: MakeNoiseFragment) {
        MakeNoiseSheet(parameters = fragment.parameters, cancelable = false, close = { fragment.dismiss() })
    }
}
