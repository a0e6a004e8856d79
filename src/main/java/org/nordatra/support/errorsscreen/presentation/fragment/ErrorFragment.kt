/*
 * Shows an error screen in Compose for one ErrorType passed in through the fragment's arguments.
 * newInstance stores the type under a private key, the delegated type property reads it back, and
 * onCreateView hands it to ErrorView inside AppTheme.
 */
package org.nordatra.support.errorsscreen.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.support.errorsscreen.presentation.fragment.compose.model.ErrorType
import unnamed.AppTheme
import unnamed.ArgumentDelegate
import unnamed.ErrorView

class ErrorFragment : Fragment() {

    companion object {

        private const val KEY_ERROR_TYPE = "error_type"

        /**
         * bundleOf throws if ErrorType is not a value a Bundle can hold, such as a Parcelable or
         * Serializable.
         */
        fun newInstance(type: ErrorType) = ErrorFragment().apply {
            arguments = bundleOf(KEY_ERROR_TYPE to type)
        }
    }

    // Reads the error type from the arguments; fails when it is missing or of another class
    private val type: ErrorType by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = KEY_ERROR_TYPE
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is ErrorType) {
            throw ClassCastException("Property for $key has different class type")
        }
        // A missing key arrives here as null, and the cast to the non-null ErrorType then throws.
        value as ErrorType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // type is read only when the content is composed, so bad arguments fail at that point and
        // not at creation.
        setContent {
            AppTheme {
                ErrorView(
                    type = type
                )
            }
        }
    }
}
