/*
 * Shows the anti-removal warning as a Compose screen and forwards the option the user picks to the
 * caller. Unlike the instruction and onboarding fragments, the result is not a fixed true: each
 * onResult call sends a Bundle holding the chosen AntiRemovalWarningResult under the result key,
 * on the request key equal to the class name.
 */
package org.nordatra.core.antiremoval.parent.internal.screens.newconcept.warning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.AntiRemovalWarningResult
import unnamed.AntiRemovalWarningScreen
import unnamed.AppTheme

/**
 * Анти-удаление: новая концепция.
 * Предупреждение.
 */
internal class AntiRemovalWarningNewConceptFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Выбранный на экране результат передаётся вызывающему экрану через fragment result
                    val onResult = remember(this@AntiRemovalWarningNewConceptFragment) {
                        { result: AntiRemovalWarningResult ->
                            this@AntiRemovalWarningNewConceptFragment.setFragmentResult(
                                "AntiRemovalWarningNewConceptFragment",
                                bundleOf("AntiRemovalWarningNewConceptFragmentResult" to result)
                            )
                        }
                    }
                    // The callback stays the same across recompositions; bundleOf accepts the
                    // result only if its type fits in a Bundle, such as Parcelable or
                    // Serializable, and throws IllegalArgumentException otherwise.
                    AntiRemovalWarningScreen(
                        onResult = onResult
                    )
                }
            }
        }
    }


    companion object {


        fun newInstance(): AntiRemovalWarningNewConceptFragment {
            return AntiRemovalWarningNewConceptFragment()
        }
    }
}
