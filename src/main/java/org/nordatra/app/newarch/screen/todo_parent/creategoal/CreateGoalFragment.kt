/*
 * Shows a form for creating or editing a goal, with a name field and a wrapping list of selectable
 * rewards. The goal and source string are stored in the fragment arguments by newInstance, read
 * back by two delegates, and handed to the presenter obtained through Koin's viewModel delegate.
 * User clicks on close, done and delete go to the presenter. The presenter drives the screen back
 * through the view methods for progress, rewards, title, edit mode and errors. Those methods find
 * views with requireView, so they must only be called while the view exists.
 */
package org.nordatra.app.newarch.screen.todo_parent.creategoal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardUI
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardsAdapter
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.uikit.components.AppTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KProperty

class CreateGoalFragment : BaseMvpFragment<CreateGoalContract.View, CreateGoalContract.Presenter>(),
    CreateGoalContract.View {

    /**
     * Assigned in onViewCreated. setRewards and the done click both use it, so calling setRewards
     * before the view is created throws.
     */
    private lateinit var rewardsAdapter: RewardsAdapter

    // Reads the goal from the fragment arguments, null when absent
    private val goal: Goal? by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(GOAL)
        // If the stored value has another type, this fails at once instead of reading it as null.
        // A missing key or missing arguments still give null.
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $GOAL has different class type")
        }
        value as Goal?
    }

    // Reads the source screen from the fragment arguments, null when absent
    private val from: String? by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(FROM)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $FROM has different class type")
        }
        value as String?
    }

    /**
     * Passes goal first and from second, which is the order the factory in CreateGoalModule
     * destructures its parameters.
     */
    override val presenter: CreateGoalPresenter by viewModel { parametersOf(goal, from) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.controller_create_goal, container, false)
    }

    @SuppressLint("ClickableViewAccessibility", "WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            presenter.onClickClose()
        }
        requireView().findViewById<AppCompatEditText>(R.id.taskName).typeface =
            AppTextView.getRobotoRegular()
        requireView().findViewById<AppCompatEditText>(R.id.taskName).onFocusChangeListener =
            editTextFocusChangedListener

        // Row direction with wrapping places reward items left to right. A new line starts when a
        // row is full, and items align to the top of each line.
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
        flexboxLayoutManager.flexDirection = FlexDirection.ROW;
        flexboxLayoutManager.alignItems = AlignItems.FLEX_START
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        rewardsAdapter = RewardsAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerRewards).setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerRewards).layoutManager =
            flexboxLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerRewards).adapter = rewardsAdapter

        // Tapping anywhere on the container focuses the text field, which also triggers the
        // background swap in editTextFocusChangedListener.
        requireView().findViewById<LinearLayoutCompat>(R.id.taskNameLayout).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.taskName).requestFocus()
        }

        // Sends the raw text, which may be empty, and whatever the adapter reports as selected.
        // Any checking of these values is left to the presenter.
        requireView().findViewById<AppTextView>(R.id.doneButton).setOnClickListener {
            presenter.onClickSave(
                requireView().findViewById<AppCompatEditText>(R.id.taskName).text.toString(),
                rewardsAdapter.getSelectedAward()
            )
        }
    }

    override fun showProgress(show: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.progressLayout).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun setRewards(rewards: List<RewardUI>) {
        // Copies the list into a new ArrayList, so the adapter gets its own list and not the
        // presenter's.
        rewardsAdapter.setItems(ArrayList(rewards))
    }

    override fun setTitle(title: String) {
        requireView().findViewById<AppCompatEditText>(R.id.taskName).setText(title)
    }

    /**
     * Only the true case changes the header, the button text and the delete listener. False just
     * hides the delete button and keeps whatever texts the layout already shows.
     */
    override fun setIsEdit(isEdit: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.deleteButton).visibility =
            if (isEdit) View.VISIBLE else View.GONE
        if (isEdit) {
            requireView().findViewById<AppTextView>(R.id.appTextView).setText(R.string.edit_goal_title)
            requireView().findViewById<AppTextView>(R.id.doneButton).setText(R.string.edit_goal_save)

            requireView().findViewById<AppCompatImageView>(R.id.deleteButton).setOnClickListener {
                presenter.onClickDelete()
            }
        }
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * These keys are shared by newInstance and the two argument delegates. Renaming a key on
         * only one side makes that value read back as null.
         */
        private const val GOAL = "extra_goal"
        private const val FROM = "extra_from"

        fun newInstance(goal: Goal? = null, from: String? = null): CreateGoalFragment {
            val bundle = Bundle()
            // The goal is written only when non-null, so a create call leaves the key absent. The
            // from value is always written, possibly as null, and both cases read back as null.
            if (goal != null) {
                bundle.putSerializable(GOAL, goal)
            }
            bundle.putString(FROM, from)
            return CreateGoalFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Built when the fragment is constructed and attached to the name field in onViewCreated. It
     * swaps the container background between the normal and selected drawables as focus changes.
     */
    private val editTextFocusChangedListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            requireView().findViewById<LinearLayoutCompat>(R.id.taskNameLayout)
                .setBackgroundResource(R.drawable.add_new_task_edit_text)
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.taskNameLayout)
                .setBackgroundResource(R.drawable.add_new_task_edit_text_selected)
        }
    }
}
