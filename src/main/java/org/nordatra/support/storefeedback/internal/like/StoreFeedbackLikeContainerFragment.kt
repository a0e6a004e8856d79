/*
 * Hosts the Compose like screen inside a popup dialog and links the dialog's lifecycle to the view
 * model. Any dismissal of the dialog is reported to the view model as LikeViewAction.Dismissed.
 * The fragment collects batches of actions from the view model and acts only on LikeEvent entries,
 * skipping Outcome entries. ShowSuccessScreen opens a self-closing thank-you dialog, and Dismiss
 * closes this popup.
 */
package org.nordatra.support.storefeedback.internal.like

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.nordatra.support.storefeedback.R
import org.nordatra.tenetds.R as TenetR
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.Outcome
import unnamed.collectWhenStarted as collect

class StoreFeedbackLikeContainerFragment: PopupDialog(R.layout.stub_fragment) {

    /**
     * Follows dismissible, which starts false and is not reassigned in this file.
     */
    override val isFullHeight: Boolean get() = dismissible

    private var dismissible: Boolean = false

    private val viewModel: StoreFeedbackLikeViewModel by viewModel()

    /**
     * The inflater and the stub layout passed to the constructor go unused; the view returned is a
     * ComposeView wrapped in AppTheme.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppTheme {
                StoreFeedbackLikeScreen(viewModel)
            }
        }
        return composeView
    }

    /**
     * Dismissed is sent before super.onDismiss, so the view model hears of the close whatever
     * triggered it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.onNewEvent(LikeViewAction.Dismissed)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection is tied to viewLifecycleOwner, and each emission is a list handled in
        // order.
        viewModel.actions.collect(viewLifecycleOwner) { actions ->
            for (action in actions) {
                if (action is Outcome) {
                    continue
                }

                if (action is LikeEvent) {
                    when (action) {
                        is LikeEvent.ShowSuccessScreen -> {
                            // Shown on the activity's fragment manager rather than this
                            // fragment's, so the thank-you dialog is not removed along with this
                            // popup.
                            SelfcloseDialog.show(
                                requireActivity().supportFragmentManager,
                                "StoreFeedbackLikeContainerFragment.ShowSelfClose",
                                TenetR.drawable.ic_24_ok,
                                false,
                                getString(R.string.store_feedback_thanks_text)
                            )
                        }
                        is LikeEvent.Dismiss -> {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Takes no arguments, so the new fragment needs no bundle.
         */
        fun createFragment(): StoreFeedbackLikeContainerFragment = StoreFeedbackLikeContainerFragment()
    }
}
