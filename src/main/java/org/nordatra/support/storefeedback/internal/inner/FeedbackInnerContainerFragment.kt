/*
 * Shows the store feedback as a popup dialog whose content is a Compose screen driven by
 * FeedbackInnerViewModel. The fragment tells the view model when the dialog is dismissed. Once its
 * view exists, it collects batches of effects from the view model and shows a self-closing thanks
 * dialog for each ShowSelfClose.
 */
package org.nordatra.support.storefeedback.internal.inner

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.nordatra.support.storefeedback.R.layout
import org.nordatra.support.storefeedback.R.string
import org.nordatra.tenetds.R.drawable
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme as NordaTraTheme
import unnamed.Outcome
import unnamed.collectWhenStarted as observe

internal class FeedbackInnerContainerFragment : PopupDialog(layout.stub_fragment) {

    /**
     * Koin supplies the view model lazily on first access, bound to this fragment.
     */
    private val viewModel by viewModel<FeedbackInnerViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns a ComposeView as the root, so the UI comes from FeedbackInnerScreen and not from
        // the stub layout given to PopupDialog.
        return ComposeView(requireContext()).apply {
            setContent {
                NordaTraTheme {
                    FeedbackInnerScreen(viewModel)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The intent is sent before super.onDismiss, so the view model hears of the dismissal
        // before the base dismissal logic runs.
        viewModel.onNewEvent(FeedbackInnerIntent.OnDismiss)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner, not to the fragment, so it follows the view,
        // which can be recreated while the fragment lives on.
        viewModel.actions.observe(viewLifecycleOwner) { batch ->
            for (action in batch) {
                // Each batch may hold several actions, handled in order; Outcome.Success is
                // deliberately ignored.
                when (action) {
                    is FeedbackInnerEffect.ShowSelfClose -> SelfcloseDialog.show(
                        requireActivity().supportFragmentManager,
                        "FeedbackInnerActions.ShowSelfClose",
                        drawable.ic_24_ok,
                        false,
                        getString(string.store_feedback_thanks_text)
                    )
                    is Outcome.Success -> {
                        //do nothing
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Creates a new instance with no arguments; the view model supplies all the data.
         */
        fun create() = FeedbackInnerContainerFragment()
    }
}
