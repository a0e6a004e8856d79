/*
 * Shows a goal in a bottom sheet, compares its required points with the points passed in, and
 * allows closing the goal only when there are enough. The show method builds the sheet through
 * newInstance, which packs the goal and point count into arguments. onViewCreated reads them back,
 * logs a screen event and styles the views. Both buttons report the goal id to the parent fragment
 * and the host context, whichever implements Listener, and then dismiss. A layout listener forces
 * the sheet fully open.
 */
package org.nordatra.app.newarch.screen.closegoal

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R.layout
import org.nordatra.strings.R.string
import org.nordatra.styles.parent.R.style
import org.nordatra.tenetds.R.color
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.ColorResolver
import unnamed.FragmentFinishGoalBinding
import org.nordatra.app.newarch.model.todo.Goal
import org.koin.core.component.KoinComponent
import unnamed.ViewTints
import org.koin.core.component.inject
import unnamed.viewBinding

class CloseGoalFragment : BottomSheetDialogFragment(), KoinComponent {

    private val analyticsTracker: AnalyticsTracker by inject()
    private val binding by viewBinding(FragmentFinishGoalBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layout.fragment_finish_goal, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after layout, when the view sits inside the sheet container that expandBottomSheet
        // reads.
        view.viewTreeObserver.addOnGlobalLayoutListener { expandBottomSheet(view) }
        // Arguments are expected from newInstance, and a missing goal makes this non-null cast
        // throw.
        val goal = arguments?.getSerializable(GOAL_EXTRA) as Goal
        // A missing count falls back to 0, so any goal needing positive points then reads as not
        // reachable.
        val todoPoints = arguments?.getInt(TODO_POINTS_EXTRA) ?: 0
        analyticsTracker.track(
            AnalyticsEvent.String(
                "screen_close_goal",
                goal.id.toString()
            )
        )

        binding?.goalTitle?.text = goal.title
        binding?.goalPoints?.text = goal.requiredPoints.toString()
        // Example: 5 points against 8 required gives true, so the icon and count are tinted, and
        // the button and hint are hidden. Equal counts are enough.
        val notEnoughStars = todoPoints < goal.requiredPoints

        // В зависимости от количества звёзд меняются статусы
        if (notEnoughStars) {
            val deepColor = ColorResolver.getColor(requireContext(), color.deep_050)
            binding?.pointsIcon?.let { ViewTints.setImageTintList(it, ColorStateList.valueOf(deepColor)) }
            binding?.goalPoints?.setTextColor(deepColor);
        }
        binding?.goalStatus?.setText(if (notEnoughStars) string.close_goal_not_enough_stars else string.close_goal_enough_stars)
        // INVISIBLE keeps the views' space, so the sheet's height does not change between the two
        // states.
        binding?.closeGoalButton?.visibility = if (notEnoughStars) View.INVISIBLE else View.VISIBLE
        binding?.closeGoalHint?.visibility = if (notEnoughStars) View.INVISIBLE else View.VISIBLE

        binding?.closeGoalButton?.setOnClickListener {
            analyticsTracker.track(
                AnalyticsEvent.Empty(
                    "close_goal",
                )
            )
            (parentFragment as? Listener)?.onGoalClosed(goal.id)
            (context as? Listener)?.onGoalClosed(goal.id)
            dismiss()
        }

        binding?.dismissButton?.setOnClickListener {
            (parentFragment as? Listener)?.onGoalDismissed(goal.id)
            (context as? Listener)?.onGoalDismissed(goal.id)
            dismiss()
        }
    }

    interface Listener {
        fun onGoalClosed(goalId: Int)

        fun onGoalDismissed(goalId: Int)
    }

    companion object {

        private const val GOAL_EXTRA = "GOAL_EXTRA"
        private const val TODO_POINTS_EXTRA = "TODO_POINTS_EXTRA"

        private fun expandBottomSheet(view: View) {
            // Assumes the direct parent is the sheet container, which BottomSheetBehavior.from
            // requires.
            val parent = view.parent as View
            val behavior = BottomSheetBehavior.from(parent)
            // Dragging down then hides the sheet at once instead of stopping at the collapsed peek
            // height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        fun show(
            parent: Fragment,
            goal: Goal,
            todoPoints: Int,
        ) {
            val fm = parent.childFragmentManager
            // Using the child manager makes the caller this sheet's parentFragment, which lets the
            // Listener casts reach it.
            newInstance(goal, todoPoints).show(fm, "base_goal")
        }

        private fun newInstance(goal: Goal, todoPoints: Int): CloseGoalFragment {
            return CloseGoalFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(GOAL_EXTRA, goal)
                    putInt(TODO_POINTS_EXTRA, todoPoints)
                }
            }
        }
    }
}
