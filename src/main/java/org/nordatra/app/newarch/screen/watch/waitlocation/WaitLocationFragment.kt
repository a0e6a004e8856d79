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
import unnamed.AnalyticsTracker
import unnamed.ConfirmDialog
import unnamed.KoinComponent
import unnamed.StatusView
import unnamed.WaitLocationPresenter
import unnamed.argument
import unnamed.initialize
import unnamed.inject
import unnamed.parametersOf
import unnamed.viewBinding
import unnamed.viewModel

class WaitLocationFragment : BaseMvpFragment<StatusView, Any>(), StatusView, KoinComponent {

    /**
     * Must match the key written in newInstance; the presenter reads this value.
     */
    private val childId: String by argument("EXTRA_CHILD_ID")
    /**
     * Nullable because the binding exists only while the view does; hence the safe calls below.
     */
    private val binding: FragmentWatchWaitLocationBinding? by viewBinding(FragmentWatchWaitLocationBinding::bind)
    /**
     * The presenter is built with childId, so the fragment must be created through newInstance or
     * the argument lookup fails.
     */
    override val presenter: WaitLocationPresenter by viewModel { parametersOf(childId) }
    private val analytics: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(layout.fragment_watch_wait_location, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so coming back to this screen logs the event again.
        analytics.track(
            AnalyticsEvent.Empty("watch_connect_wait_location")
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Push the top view below the status bar
        binding?.top?.setOnApplyWindowInsetsListener { v, windowInsets ->
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin += windowInsets.systemWindowInsetTop
            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }
        binding?.buttonBack?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding?.buttonAction?.setOnClickListener {
            presenter.onActionClicked()
        }

        binding?.buttonDelete?.setOnClickListener {
            showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        val deleteDialog = ConfirmDialog(requireContext())
        deleteDialog.title.setText(string.watch_delete_title)
        deleteDialog.message.setText(string.watch_delete_message)
        deleteDialog.setListener(object : ConfirmDialog.Listener {
            override fun onConfirm(dialog: ConfirmDialog) {
                // Dismissed before notifying the presenter, so the dialog does not linger if
                // deletion triggers navigation.
                dialog.dismiss()
                presenter.onDeleteConfirmed()
            }

            override fun onCancel(dialog: ConfirmDialog) {
                dialog.dismiss()
            }
        })
        deleteDialog.show()
    }

    override fun showLoading() {
        initialize(requireActivity())
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        binding?.buttonBack?.visibility = View.GONE
    }

    companion object {
        fun newInstance(childId: String): WaitLocationFragment {
            return WaitLocationFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_CHILD_ID", childId)
                }
            }
        }
    }
}
