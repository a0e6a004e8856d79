/*
 * Bottom-sheet dialog for creating a new goal or editing an existing one. Create or edit mode
 * depends on whether a Goal was put in the arguments, and that goal (or null) is passed to the
 * presenter when Koin creates it. Text watchers forward every title and awards change to the
 * presenter. The contract View methods below switch the button layout, show progress and errors,
 * and end the screen. Ending posts a fragment result (an empty bundle for create, the goal under
 * GOAL for edit) and then dismisses the dialog.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.edit

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.screen.todo_parent.goal.remove.RemoveGoalFragment
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AddEditGoalFragment : BaseMvpBottomSheetFragment<AddEditGoalContract.View, AddEditGoalContract.Presenter>(),
    AddEditGoalContract.View {

    companion object {
        const val CREATE_GOAL_RESULT = "CREATE_GOAL_RESULT"
        const val EDIT_GOAL_RESULT = "EDIT_GOAL_RESULT"
        const val GOAL = "extra_goal"
        const val TAG = "edit_task"

        /**
         * With no goal the arguments bundle stays empty, so the goal property reads null and the
         * screen runs in create mode. A given goal is stored with putSerializable under GOAL.
         */
        private fun newInstance(goal: Goal? = null) = AddEditGoalFragment().apply {
            arguments = Bundle().apply {
                goal?.let {
                    putSerializable(GOAL, it)
                }
            }
        }

        fun show(fragmentManager: FragmentManager, goal: Goal? = null) {
            newInstance(goal).show(fragmentManager, TAG)
        }
    }

    // Reads the goal from the fragment arguments, null when absent
    private val goal: Goal? by BundleExtractorDelegate { thisRef: AppCompatDialogFragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(GOAL)
        // Any non-Goal value stored under GOAL throws here rather than being read as null, which
        // would silently switch the screen to create mode.
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $GOAL has different class type")
        }
        value as Goal?
    }
    /**
     * Koin builds the presenter as a ViewModel and passes goal as its parameter. Reading goal here
     * is what pulls it out of the arguments.
     */
    override val presenter: AddEditGoalPresenter by viewModel { parametersOf(goal) }
    /**
     * Resolved on first use only, so it must not be touched before the view exists, because
     * requireView throws then.
     */
    private val buttonsBlock: ButtonsBlock by lazy { requireView().findViewById<View>(R.id.buttons_block) as ButtonsBlock }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up inside the show listener, so the expanded state and
        // peek height are applied once the dialog is shown. Setting peekHeight to the sheet's
        // measured height means a collapse keeps the whole sheet visible.
        val dialogListener = DialogInterface.OnShowListener {
            val bottomSheet: FrameLayout? =
                dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                (dialog as BottomSheetDialog).behavior.apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    peekHeight = it.measuredHeight
                    isHideable = true

                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Swiping the sheet away hides it; dismissing here closes the dialog
                            // as well, so no empty dialog is left behind.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                                dialog.dismiss()
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }
                    })
                }
            }
        }
        dialog.setOnShowListener(dialogListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.add_goal_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each edit sends the full title to the presenter; a null Editable is sent as an empty
        // string.
        requireView().findViewById<EditText>(R.id.goalTitleEditText).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    presenter.onTitleChanged(s?.toString().orEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // not used
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not used
                }
            }
        )
        requireView().findViewById<EditText>(R.id.awardsEditText).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Blank or cleared input reports 0 awards, and so does text that is not an
                    // Int, e.g. more digits than fit.
                    presenter.onAwardsChanges(s?.toString().takeIf { it.orEmpty().isNotBlank() }?.toIntOrNull() ?: 0)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // not used
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not used
                }
            }
        )
    }

    @SuppressLint("RestrictedApi")
    override fun onStart() {
        super.onStart()
        (view?.parent as? ViewGroup)?.apply {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.topMargin = resources.getDimensionPixelOffset(org.nordatra.app.R.dimen.margin_large_base)
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Create mode uses only the first button, wired to creation; the second button is hidden.
     */
    override fun setupCreateGoalState() {
        buttonsBlock.apply {
            setFirstBtnOnClickListener { presenter.onCreateGoalClicked() }
            setFirstBtnText(getString(R.string.create_goal))
            setSecondBtnVisibility(false)
        }
    }

    /**
     * Edit mode wires save and remove to the two buttons and fills both fields.
     */
    override fun setupEditGoalState(title: String, award: Int) {
        buttonsBlock.apply {
            setFirstBtnOnClickListener { presenter.onSaveGoalClicked() }
            setSecondBtnOnClickListener { presenter.onRemoveGoalClicked() }
            setFirstBtnText(getString(R.string.task_save))
            setSecondBtnVisibility(true)
        }

        // setText fires the watchers added in onViewCreated, so the presenter receives this title
        // and award again through onTitleChanged and onAwardsChanges.
        requireView().findViewById<EditText>(R.id.goalTitleEditText).setText(title)

        requireView().findViewById<EditText>(R.id.awardsEditText).setText(award.toString())
    }

    /**
     * The overlay is set to GONE, not INVISIBLE, when hidden.
     */
    override fun showProgress(show: Boolean) {
        val layout = requireView().findViewById<FrameLayout>(R.id.progressLayout)

        if (show)
            layout.visibility = View.VISIBLE
        else
            layout.visibility = View.GONE
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the first button (create or save) is toggled; remove stays as it is.
     */
    override fun setButtonEnabled(isEnabled: Boolean) {
        buttonsBlock.setFirstBtnEnabled(isEnabled)
    }

    override fun showRemoveGoalDialog(goal: Goal) {
        // The removal dialog is shown on the parent fragment manager, not this fragment's child
        // manager.
        RemoveGoalFragment.show(parentFragmentManager, goal)
    }

    override fun finishCreate() {
        // An empty bundle carries no data, so the listener only learns that a goal was created.
        // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
        setFragmentResult(CREATE_GOAL_RESULT, Bundle())
        dismissAllowingStateLoss()
    }

    override fun finishEdit(goal: Goal) {
        // The updated goal is returned under the same GOAL key used for the arguments.
        setFragmentResult(EDIT_GOAL_RESULT, bundleOf(GOAL to goal))
        dismissAllowingStateLoss()
    }
}
