/*
 * Shows a bottom-sheet form for creating or editing a goal's title and award, acting as the view
 * for AddEditGoalPresenter. Callers open it through show, which stores an optional goal in the
 * arguments, and the presenter is built from that goal on first use. Text edits in the two fields
 * are forwarded to the presenter, which drives the view back through the GoalAwardView callbacks
 * to switch the button block between create and save/remove modes, toggle progress, show errors
 * and finish. Finishing posts a fragment result under EDIT_GOAL_RESULT or CREATE_GOAL_RESULT and
 * then dismisses the sheet.
 */
package org.nordatra.app.newarch.screen.todoparent.goal.edit

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.todoparent.goal.remove.RemoveGoalFragment
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.strings.R as parentStringsR
import org.nordatra.styles.parent.R as parentR
import org.nordatra.uikit.combos.ButtonsBlock
import unnamed.AddEditGoalPresenter
import unnamed.AddGoalFragmentBinding
import unnamed.ArgumentDelegate
import unnamed.Goal
import unnamed.GoalAwardView
import unnamed.bundleOf
import unnamed.getScope
import unnamed.parametersOf
import unnamed.resolveViewModel
import unnamed.setFragmentResult
import unnamed.viewBinding

internal class AddEditGoalFragment :
    BaseMvpBottomSheetFragment<GoalAwardView, Any>(parentR.style.BottomSheetDialog),
    GoalAwardView {

    // Goal passed in the arguments; absent when a new goal is being created
    private val goal: Goal? by ArgumentDelegate { thisRef: Fragment, _ ->
        val value = thisRef.arguments?.get(EXTRA_GOAL)
        // A stored value of any other type fails fast with ClassCastException, while a missing key
        // yields null.
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $EXTRA_GOAL has different class type")
        }
        value as Goal?
    }
    private val binding: AddGoalFragmentBinding? by viewBinding(AddGoalFragmentBinding::bind)
    /**
     * Built lazily without locking on first access, receiving the possibly null goal as its
     * construction parameter and held in this fragment's viewModelStore.
     */
    private val presenter: AddEditGoalPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            AddEditGoalPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(this),
            parameters = { parametersOf(goal) }
        )
    }
    /**
     * Looked up from the root view on first access, so it must first be touched after onCreateView
     * has produced a view, because requireView throws otherwise.
     */
    private val buttonsBlock: ButtonsBlock by lazy {
        requireView().findViewById<View>(R.id.buttons_block) as ButtonsBlock
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet behavior is configured only once the dialog is shown, when the
            // bottom-sheet view can be found.
            setOnShowListener {
                onDialogShow(this, it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.add_goal_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        (view?.parent as? ViewGroup)?.apply {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.topMargin =
                resources.getDimensionPixelOffset(parentR.dimen.margin_large_base)
            setLayoutParams(layoutParams)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                presenter.onTitleChanged(title = text?.toString().orEmpty())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })

        binding?.awardText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // Blank, non-numeric or overflowing input becomes 0. For example, "12" gives 12,
                // while "", "  " or "99999999999" give 0.
                val intValue = text?.takeIf { it.isNotBlank() }?.toString()?.toIntOrNull() ?: 0
                presenter.onAwardChanged(award = intValue)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })
    }

    override fun getPresenter(): AddEditGoalPresenter {
        return presenter
    }

    override fun setSubmitEnabled(isEnabled: Boolean) {
        buttonsBlock.setFirstBtnEnabled(isEnabled)
    }

    override fun showAward(title: String, award: Int) {
        // Puts the block into edit mode, replacing any create listener set by hideContent, then
        // fills both fields. Filling them fires the watchers added in onViewCreated, so the
        // presenter receives onTitleChanged and onAwardChanged with these values.
        buttonsBlock.apply {
            setFirstBtnOnClickListener { presenter.onSaveClicked() }
            setSecondBtnOnClickListener { presenter.onRemoveClicked() }
            setFirstBtnText(getString(parentStringsR.string.task_save))
            setSecondBtnVisibility(true)
        }
        binding?.titleText?.text = title
        binding?.awardText?.text = award.toString()
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun setLoading(show: Boolean) {
        binding?.progress?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showGoalDetails(goal: Goal) {
        // Hands the goal to the listener registered for EDIT_GOAL_RESULT, and dismissing with
        // state loss allowed lets this finish even after state has been saved.
        setFragmentResult("EDIT_GOAL_RESULT", bundleOf(EXTRA_GOAL to goal))
        dismissAllowingStateLoss()
    }

    override fun showGoalCompleted(goal: Goal) {
        // Opens the removal sheet on the same parent manager while this sheet stays open.
        RemoveGoalFragment.show(parentFragmentManager, goal)
    }

    override fun showEmptyState() {
        // Signals creation with an empty bundle, so the listener learns only that it happened.
        setFragmentResult("CREATE_GOAL_RESULT", Bundle())
        dismissAllowingStateLoss()
    }

    override fun hideContent() {
        // Switches the block to create mode, replacing any save listener from showAward and hiding
        // the remove button.
        buttonsBlock.apply {
            setFirstBtnOnClickListener { presenter.onCreateClicked() }
            setFirstBtnText(getString(parentStringsR.string.create_goal))
            setSecondBtnVisibility(false)
        }
    }

    companion object {

        private const val EXTRA_GOAL = "extra_goal"

        private fun onDialogShow(dialog: Dialog, dia: DialogInterface) {
            val sheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            // When the bottom-sheet view is not found, the behavior is left untouched.
            if (sheet != null) {
                val behavior = (dialog as BottomSheetDialog).behavior
                behavior.apply {
                    Z0(BottomSheetBehavior.STATE_EXPANDED)
                    U0(sheet.measuredHeight)
                    R0(true)

                    d0(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Once the sheet reaches the hidden state, the dialog is dismissed so
                            // it closes together with the sheet.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dialog.dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {

                        }
                    })
                }
            }
        }

        private fun createWithGoal(
            goal: Goal?,
        ): AddEditGoalFragment {
            return AddEditGoalFragment().apply {
                // Arguments are always set but hold EXTRA_GOAL only when a goal is given, so with
                // null the goal delegate reads null.
                arguments = Bundle().apply {
                    goal?.let {
                        putSerializable(EXTRA_GOAL, it)
                    }
                }
            }
        }

        internal fun show(fragmentManager: FragmentManager, goal: Goal? = null) {
            // Omitting goal opens an empty form, and the sheet is added under the tag "edit_task".
            createWithGoal(goal).show(fragmentManager, "edit_task")
        }
    }
}
