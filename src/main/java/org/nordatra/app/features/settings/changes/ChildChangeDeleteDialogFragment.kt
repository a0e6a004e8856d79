/*
 * Hosts a Compose photo-deletion prompt inside a plain Fragment and reports the user's decision
 * through the Fragment Result API. onCreateView builds a ComposeView whose themed content receives
 * the delete and close callbacks. Each callback posts a ChildChangeDeleteMethod under the request
 * key ChildChangeDeleteDialogFragmentResult.
 */
package org.nordatra.app.features.settings.changes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.ChildChangeDeleteMethod
import unnamed.ChildChangeDeletePhotoDialogContent
import unnamed.ProvideDefaultTheme

class ChildChangeDeleteDialogFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            ProvideDefaultTheme {
                ChildChangeDeletePhotoDialogContent(
                    { onDeleteClick() },
                    { onCloseClick() },
                )
            }
        }
    }

    private fun onDeleteClick() {
        // Neither handler dismisses or removes this fragment. Posting the result is the only thing
        // either choice does here.
        setFragmentResult(
            "ChildChangeDeleteDialogFragmentResult",
            bundleOf("ChildChangeDeleteDialogFragmentMethod" to ChildChangeDeleteMethod.DELETE)
        )
    }

    private fun onCloseClick() {
        setFragmentResult(
            "ChildChangeDeleteDialogFragmentResult",
            bundleOf("ChildChangeDeleteDialogFragmentMethod" to ChildChangeDeleteMethod.CLOSE)
        )
    }

    companion object {
        fun create(): ChildChangeDeleteDialogFragment = ChildChangeDeleteDialogFragment()
    }
}
