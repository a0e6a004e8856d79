/*
 * Shows a screen for creating or editing a goal and forwards the user's actions to a
 * GoalEditPresenter that Koin builds from the goal and origin stored in the fragment arguments.
 * createInstance writes those arguments, and the two delegates read them back by key.
 * onViewCreated wires the listeners and the flexbox rewards list, then the presenter drives the
 * screen through setTitle, showRewards, setContentVisible, showEditMode and showError. Saving
 * sends the input text and the selected reward index back to the presenter.
 */
package org.nordatra.app.newarch.screen.todoparent.creategoal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import org.nordatra.app.R
import org.nordatra.app.databinding.ControllerCreateGoalBinding
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R as StringsR
import org.nordatra.uikit.components.AppTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.CreateGoalView
import unnamed.GoalEditPresenter
import unnamed.Reward
import unnamed.RewardsAdapter
import unnamed.viewBinding

internal class CreateGoalFragment : BaseMvpFragment<CreateGoalView, Any>(), CreateGoalView {

    companion object {

        private const val EXTRA_GOAL = "extra_goal"
        private const val EXTRA_FROM = "extra_from"

        fun createInstance(goal: Goal?, from: String?): CreateGoalFragment {
            val args = Bundle()
            // With no goal, the key is left out, so GoalArgumentDelegate returns its null default;
            // from is stored even when it is null.
            goal?.let { args.putSerializable(EXTRA_GOAL, it) }
            args.putString(EXTRA_FROM, from)

            val fragment = CreateGoalFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The keys must match the ones createInstance writes; a value of another type makes the reader
     * throw ClassCastException.
     */
    private val goal: Goal? by ArgumentDelegate(GoalArgumentDelegate(EXTRA_GOAL))
    private val from: String? by ArgumentDelegate(FromArgumentDelegate(EXTRA_FROM))

    private val viewModel by viewModel<GoalEditPresenter> {
        // goal and from are read when the view model is first created, so the arguments must
        // already be set by then.
        parametersOf(goal, from)
    }

    private val binding by viewBinding(ControllerCreateGoalBinding::bind)
    /**
     * This is assigned only in onViewCreated, so showRewards must not run before the view exists.
     */
    private lateinit var rewardsAdapter: RewardsAdapter
    private val focusListener = View.OnFocusChangeListener { _: View, hasFocus: Boolean ->
        onFocusChanged(hasFocus)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_create_goal, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.closeButton?.setOnClickListener(::onCloseClick)
        binding?.input?.typeface = AppTextView.getRobotoRegular()
        binding?.input?.onFocusChangeListener = focusListener

        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW
        // NOWRAP with FLEX_END keeps all rewards on one row, packed toward the end edge.
        layoutManager.flexWrap = FlexWrap.NOWRAP
        layoutManager.justifyContent = JustifyContent.FLEX_END

        rewardsAdapter = RewardsAdapter(requireContext())
        binding?.rewardsList?.apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            this.layoutManager = layoutManager
            this.adapter = rewardsAdapter
        }
        binding?.addTaskContainer?.setOnClickListener(::focusNewTaskInput)
        binding?.submitButton?.setOnClickListener(::submitNewTask)
    }

    override val presenter: GoalEditPresenter
        get() = viewModel

    override fun setTitle(title: String) {
        binding?.input?.setText(title)
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun showRewards(rewards: List<Reward>) {
        // Hands the adapter a new ArrayList, so later changes to the caller's list do not reach
        // it.
        rewardsAdapter.submit(ArrayList(rewards))
    }

    override fun setContentVisible(show: Boolean) {
        binding?.contentView?.isVisible = show
    }

    /**
     * When false, this only hides the extra button, and the title and submit texts keep their
     * layout defaults.
     */
    override fun showEditMode(isEdit: Boolean) {
        binding?.editSaveButton?.isVisible = isEdit
        if (isEdit) {
            binding?.titleView?.setText(StringsR.string.edit_goal_title)
            binding?.submitButton?.setText(StringsR.string.edit_goal_save)
            // In edit mode, this extra button asks the presenter to delete the goal.
            binding?.editSaveButton?.setOnClickListener(::onEditSaveClick)
        }
    }

    /**
     * Switches the container's drawable so that its frame shows whether the input has focus.
     */
    private fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            binding?.addTaskContainer?.setBackgroundResource(R.drawable.add_new_task_edit_text)
        } else {
            binding?.addTaskContainer?.setBackgroundResource(R.drawable.add_new_task_edit_text_selected)
        }
    }

    private fun onCloseClick(view: View) {
        presenter.close()
    }

    private fun onEditSaveClick(view: View) {
        presenter.deleteGoal()
    }

    private fun focusNewTaskInput(view: View) {
        binding?.input?.requestFocus()
    }

    private fun submitNewTask(view: View) {
        // Sends the input text as typed, together with the adapter's current selected index.
        presenter.saveGoal(binding?.input?.text.toString(), rewardsAdapter.selectedIndex)
    }
}
