/*
 * Shows the watch screen that waits for a child's location and routes its button taps to the
 * presenter. The child id travels from newInstance through the fragment arguments under the same
 * key the childId delegate reads, then reaches the presenter as its Koin parameter. onViewCreated
 * sets up inset handling and click listeners on the bound views. The presenter calls back through
 * relaunch, showError and hideBackButton. Deleting needs a confirmation dialog first.
 */
package org.nordatra.app.newarch.screen.watch.waitlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R.layout
import org.nordatra.app.databinding.FragmentWatchWaitLocationBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R.string
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.dialogs.ConfirmDialog
import org.nordatra.app.newarch.permissions.argument
import unnamed.initialize
import unnamed.viewBinding

class WaitLocationFragment : BaseMvpFragment<WaitLocationContract.View, WaitLocationPresenter>(), WaitLocationContract.View, KoinComponent {

    private val childId: String by argument("EXTRA_CHILD_ID")
    private val binding: FragmentWatchWaitLocationBinding? by viewBinding(FragmentWatchWaitLocationBinding::bind)
    /**
     * Resolved lazily, so the arguments must already hold the child id when the presenter is first
     * used.
     */
    override val presenter: WaitLocationPresenter by viewModel { parametersOf(childId) }
    private val analytics: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false so the view is not attached to the container here.
        return inflater.inflate(layout.fragment_watch_wait_location, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so each return to this screen logs the event again.
        analytics.track(
            AnalyticsEvent.Empty("watch_connect_wait_location")
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Push the top view below the status bar
        val initialTopMargin = (binding?.bar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // The base margin is read once, outside the listener, so repeated inset passes do not pile
        // up: a base of 8 and an inset of 24 always give 32.
        binding?.bar?.setOnApplyWindowInsetsListener { v, windowInsets ->
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = initialTopMargin + windowInsets.systemWindowInsetTop
            // Returns the insets unchanged.
            windowInsets
        }
        binding?.backButton?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding?.desc2?.setOnClickListener {
            presenter.openChat()
        }

        binding?.delete?.setOnClickListener {
            showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        val deleteDialog = ConfirmDialog(requireContext())
        deleteDialog.title.setText(string.watch_delete_title)
        deleteDialog.message.setText(string.watch_delete_message)
        deleteDialog.setDialogsActions(object : ConfirmDialog.DialogActions {
            override fun onConfirmClicked(dialog: ConfirmDialog) {
                // Closes the dialog before asking the presenter to remove, so the dialog never
                // stays open during removal.
                dialog.dismiss()
                presenter.removeChildren()
            }

            override fun onCancelClicked(dialog: ConfirmDialog) {
                dialog.dismiss()
            }
        })
        deleteDialog.show()
    }

    override fun relaunch() {
        initialize(requireActivity())
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun hideBackButton() {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        binding?.backButton?.visibility = View.GONE
    }

    companion object {
        fun newInstance(childId: String): WaitLocationFragment {
            return WaitLocationFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one the childId delegate reads.
                    putString("EXTRA_CHILD_ID", childId)
                }
            }
        }
    }
}
