/*
 * Shows a bottom sheet that asks whether to remove a goal. It passes the Goal from its arguments
 * into a presenter built by Koin. The first button triggers removal and the second cancels. The
 * presenter calls back into the view methods to toggle a progress overlay, show a toast or
 * dismiss. exitFlow also dismisses the fragment tagged edit_task in the same parent fragment
 * manager.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.remove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.base.utils.ext.args
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RemoveGoalFragment : BaseMvpBottomSheetFragment<RemoveGoalContract.View, RemoveGoalContract.Presenter>(),
    RemoveGoalContract.View {

    /**
     * Read from the arguments bundle that newInstance fills under the GOAL key.
     */
    private val goal: Goal?
            by args(GOAL)

    /**
     * The Goal becomes the Koin parameter that RemoveGoalModule destructures into the presenter's
     * constructor.
     */
    override val presenter by viewModel<RemoveGoalPresenter> {
        parametersOf(goal)
    }

    /**
     * Lazy because the view only exists after onCreateView, and requireView throws if this runs
     * any earlier.
     */
    private val buttonsBlock by lazy {
        requireView().findViewById<ButtonsBlock>(R.id.buttons_block)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.remove_goal_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buttonsBlock.setFirstBtnOnClickListener {
            presenter.onRemoveGoalClicked()
        }

        buttonsBlock.setSecondBtnOnClickListener {
            presenter.onCancelClicked()
        }
    }

    override fun showProgress(show: Boolean) {
        val progressLayout = requireView().findViewById<FrameLayout>(R.id.progressLayout)
        progressLayout.visibility = if (show) View.VISIBLE else View.GONE
        // Only the remove button is disabled while the request runs, so a second delete cannot
        // start. Cancel stays usable.
        buttonsBlock.setFirstBtnEnabled(!show)
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun closeDialog() {
        dismissAllowingStateLoss()
    }

    override fun exitFlow() {
        dismissAllowingStateLoss()
        // Looked up after this sheet is dismissed. Nothing else happens if no fragment has that
        // tag.
        parentFragmentManager.findFragmentByTag("edit_task")?.let {
            (it as DialogFragment).dismiss()
        }
    }

    companion object {

        private const val GOAL = "extra_goal"

        private const val TAG = "remove_goal"

        /**
         * Private so that callers go through show, which also attaches TAG.
         */
        private fun newInstance(goal: Goal): RemoveGoalFragment {
            return RemoveGoalFragment().apply {
                arguments = bundleOf(GOAL to goal)
            }
        }

        fun show(fragmentManager: FragmentManager, goal: Goal) {
            newInstance(goal).show(fragmentManager, TAG)
        }
    }
}
