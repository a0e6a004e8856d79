/*
 * Shows a bottom-sheet dialog for removing a goal. The companion's show puts the goal into the
 * arguments under "extra_goal" and shows the sheet with the tag "remove_goal". The goal is read
 * back from those arguments and handed to the presenter, which Koin provides, as a parameter.
 * Clicks on the two buttons of the buttons block go to the presenter, and the presenter reports
 * back through the view callbacks for progress, errors and closing.
 */
package org.nordatra.app.newarch.screen.todoparent.goal.remove

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.RemoveGoalFragmentBinding
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.viewBinding

internal class RemoveGoalFragment : BaseMvpBottomSheetFragment<RemoveGoalView, RemoveGoalPresenter>(
    org.nordatra.styles.parent.R.style.BottomSheetDialog
), RemoveGoalView {

    companion object {
        private fun createInstance(goal: Goal) = RemoveGoalFragment().apply {
            arguments = bundleOf("extra_goal" to goal)
        }

        fun show(fragmentManager: FragmentManager, goal: Goal) {
            val fragment = createInstance(goal)
            fragment.show(fragmentManager, "remove_goal")
        }
    }

    private val binding by viewBinding { RemoveGoalFragmentBinding.bind(it) }
    /**
     * requireView throws if no view exists yet, so first access must come at onViewCreated or
     * later; the lookup runs once and its result is kept.
     */
    private val buttonsBlock by lazy { requireView().findViewById<View>(R.id.buttons_block) as ButtonsBlock }

    // Reads the goal from the arguments; a stored value of another type is an error
    private val goal: Goal? by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "extra_goal"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $key has different class type")
        }
        // Missing arguments or a missing key give null, so goal may be null.
        value as Goal?
    }
    /**
     * The goal, possibly null, is passed to the presenter's definition when the presenter is first
     * resolved, so the arguments must already be set.
     */
    private val viewModel: RemoveGoalPresenter by viewModel { parametersOf(goal) }

    override fun getPresenter() = viewModel

    override fun closeAll() {
        dismissAllowingStateLoss()
        // Also dismisses the dialog tagged "edit_task" in the parent manager; a fragment with that
        // tag that is not a DialogFragment throws ClassCastException here.
        parentFragmentManager.findFragmentByTag("edit_task")?.let {
            (it as DialogFragment).dismiss()
        }
    }

    override fun showError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
    }

    override fun setProgressVisible(visible: Boolean) {
        // With no view, binding is null and the call does nothing.
        binding?.progress?.isVisible = visible
    }

    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated here, and binding binds to it afterwards.
        return inflater.inflate(R.layout.remove_goal_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(buttonsBlock) {
            setFirstBtnOnClickListener {
                getPresenter().onFirstButtonClicked()
            }
            setSecondBtnOnClickListener {
                getPresenter().onSecondButtonClicked()
            }
        }
    }
}
