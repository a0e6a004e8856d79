/*
 * Shows one goal: its title, its award count, a progress bar, a help card and a list of past
 * goals. The fragment is the passive View of the MVP contract. It forwards clicks to a
 * GoalPresenter obtained from Koin with the goal from its arguments, and it updates the screen
 * through the View methods. Views are looked up in onCreateView and wired in onViewCreated.
 * Editing opens AddEditGoalFragment, and the edited goal comes back as a fragment result.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.screen.childtasksandgoals.view.GoalProgressBarView
import org.nordatra.app.newarch.screen.childtasksandgoals.view.adapter.alltasks.TasksItemDecoration
import org.nordatra.app.newarch.screen.todo_parent.goal.edit.AddEditGoalFragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GoalFragment : BaseMvpFragment<GoalContract.View, GoalContract.Presenter>(), GoalContract.View {
    // Reads the goal from the fragment arguments; fails if it is missing or of another type
    private val goal: Goal by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARGS_KEY)
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $ARGS_KEY has different class type")
        }
        value as Goal
    }
    /**
     * Koin's viewModel delegate is lazy, so the goal is read from the arguments only on first
     * access. The parameter is used only when no stored instance exists, so a retained presenter
     * keeps the goal it was created with.
     */
    override val presenter: GoalPresenter by viewModel<GoalPresenter> { parametersOf(goal) }
    private lateinit var goalContainer: View
    private lateinit var helpCard: View
    private lateinit var goalsHistoryRecyclerView: RecyclerView
    private lateinit var progressLayout: View
    private lateinit var goalHistoryHeader: View

    private lateinit var helpCardTextView: TextView
    private lateinit var closeHelpCardView: View
    /**
     * Created once per fragment, so it outlives view recreation and is attached again to each new
     * RecyclerView.
     */
    private val goalsHistoryAdapter = GoalsHistoryAdapter()

    /**
     * Binds the lateinit views on every inflation. Any View method called before this throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.goal_fragment, container, false).apply {
            goalContainer = findViewById(R.id.goal_container)
            helpCardTextView = findViewById(R.id.goal_help_card_text_view)
            closeHelpCardView = findViewById(R.id.goal_help_card_close_view)
            helpCard = findViewById(R.id.goal_history_help_card_container)
            goalsHistoryRecyclerView = findViewById(R.id.goals_history_recycler_view)
            progressLayout = findViewById(R.id.progress_layout)
            goalHistoryHeader = findViewById(R.id.goal_history_header_text_view)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pushes the toolbar down by the top system inset, so a 24 px status bar gives a 24 px top
        // margin. The insets are returned as received.
        requireView()
            .findViewById<Toolbar>(R.id.toolbar)
            .setOnApplyWindowInsetsListener { toolbar, windowInsets ->
                (toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = windowInsets.systemWindowInsetTop
                windowInsets
            }

        setupGoalsHistoryRecyclerView()

        requireView().findViewById<AppCompatImageView>(R.id.backButton).setOnClickListener {
            presenter.onBackPressed()
        }
        closeHelpCardView.setOnClickListener {
            presenter.onCloseHelpCardClicked()
        }
        // The goal container uses the throttled click helper, while the back and close buttons use
        // plain listeners.
        goalContainer.setThrottleOnClickListener {
            presenter.onGoalClicked()
        }
    }

    private fun setupGoalsHistoryRecyclerView() {
        goalsHistoryRecyclerView.adapter = goalsHistoryAdapter
        goalsHistoryRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Each onCreateView yields a new RecyclerView, so adding the decoration here does not
        // stack it twice on one list.
        goalsHistoryRecyclerView.addItemDecoration(TasksItemDecoration())
    }

    override fun openEditGoal(goal: Goal) {
        // The listener is registered before the dialog is shown and is tied to this fragment's
        // lifecycle, so results arrive only while the fragment is started. Registering again
        // replaces the earlier listener for the same key. The cast fails if the bundle lacks a
        // Goal under extra_goal.
        parentFragmentManager.setFragmentResultListener("EDIT_GOAL_RESULT", this) { _, bundle ->
            val newGoal = bundle.getSerializable("extra_goal") as Goal
            presenter.onGoalEdited(newGoal)
        }
        AddEditGoalFragment.show(parentFragmentManager, goal)
    }

    override fun updateGoal(title: String, awards: Int) {
        requireView().findViewById<TextView>(R.id.goal_title_text_view).text = title
        // The plural form is chosen by awards, and awards is also the format argument. For
        // example, awards = 1 selects the "one" form in English.
        requireView().findViewById<TextView>(R.id.goal_description_text_view).text =
            resources.getQuantityString(R.plurals.view_goal_description, awards, awards)
    }

    override fun updateProgress(currentPoints: Int, totalPoints: Int, text: String) {
        requireView().findViewById<GoalProgressBarView>(R.id.goal_progress_view).setProgress(currentPoints, totalPoints, text)
    }

    override fun setGoalHistoryCardText(text: String) {
        helpCardTextView.text = text
    }

    override fun showGoalHistoryHelpCard(isClosable: Boolean) {
        helpCard.visibility = View.VISIBLE
        // When isClosable is false the close view is gone, so the user cannot dismiss the card.
        closeHelpCardView.visibility = if (isClosable.not()) View.GONE else View.VISIBLE
    }

    override fun hideGoalHistoryHelpCard() {
        helpCard.visibility = View.GONE
    }

    override fun showGoalsHistoryList(goalsList: List<Goal>) {
        goalsHistoryAdapter.setGoals(goalsList)
    }

    override fun showProgress() {
        progressLayout.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressLayout.visibility = View.GONE
    }

    override fun showHistoryHeader() {
        goalHistoryHeader.visibility = View.VISIBLE
    }

    override fun hideHistoryHeader() {
        goalHistoryHeader.visibility = View.GONE
    }

    companion object {
        private const val ARGS_KEY = "key_args"

        /**
         * Stores the goal as a Serializable under ARGS_KEY, the key the goal delegate reads.
         */
        fun newInstance(goal: Goal): Fragment {
            return GoalFragment().apply {
                arguments = Bundle().apply { putSerializable(ARGS_KEY, goal) }
            }
        }
    }
}
