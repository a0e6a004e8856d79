/*
 * Shows a Compose screen inside a fragment and carries that screen's parameters through the
 * fragment's arguments bundle. newInstance stores the parameters under ARG_PARAMETERS. The
 * parameters property reads them back through BundleExtractorDelegate wrapped around
 * ParametersDelegate. onCreateView builds a ComposeView whose content reads parameters, so the
 * arguments must be set before the screen is composed.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.base.utils.ext.BundleExtractorDelegate as PropertyDelegate
import unnamed.AppTheme
import unnamed.EmergencyContactsMainParameters
import unnamed.EmergencyContactsMainScreen

internal class EmergencyContactsMainFragment : Fragment() {

    private val parameters: EmergencyContactsMainParameters by PropertyDelegate(
        ParametersDelegate(ARG_PARAMETERS, null)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                EmergencyContactsMainScreen(parameters)
            }
        }
    }

    /**
     * Reads the argument with the given name (or the property name) from the fragment arguments,
     * falling back to [defaultValue] when it is absent.
     */
    private class ParametersDelegate(
        private val name: String? = null,
        private val defaultValue: Any? = null,
    ) : (Fragment, KProperty<*>) -> EmergencyContactsMainParameters {

        override operator fun invoke(
            thisRef: Fragment,
            property: KProperty<*>,
        ): EmergencyContactsMainParameters {
            // The key given here is always ARG_PARAMETERS, so the property-name fallback is not
            // reached for this property.
            val argumentName = name ?: property.name
            val args = thisRef.arguments
            // When there are no arguments or the key is missing, defaultValue is used, and here
            // that is null.
            val value = args?.get(argumentName) ?: defaultValue

            // A value of another type fails here with a message naming the key, rather than at the
            // generic cast below.
            if (value != null && value !is EmergencyContactsMainParameters) {
                throw ClassCastException("Property for $argumentName has different class type")
            }

            // The return type is non-null, so a null value cannot pass this cast; the fragment
            // needs its argument present, as newInstance provides.
            return value as EmergencyContactsMainParameters
        }
    }

    internal companion object {

        private const val ARG_PARAMETERS = "ARG_PARAMETERS"

        fun newInstance(
            parameters: EmergencyContactsMainParameters,
        ): EmergencyContactsMainFragment {
            return EmergencyContactsMainFragment().apply {
                // bundleOf accepts only types a Bundle can hold, such as Parcelable or
                // Serializable, so the parameters type must be one of those.
                arguments = bundleOf(ARG_PARAMETERS to parameters)
            }
        }
    }
}
