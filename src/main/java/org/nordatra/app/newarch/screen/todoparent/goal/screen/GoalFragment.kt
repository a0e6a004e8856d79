/*
 * Shows one goal: its title, a description based on the award count, point progress, a help card
 * and a history list of goals. The goal arrives as a serialized argument set by create. The goal
 * delegate reads it lazily and hands it to the presenter when the presenter is built, so the
 * presenter must not be used before the arguments exist. The presenter drives the screen through
 * the GoalsView callbacks, which toggle views found in onCreateView, so those lateinit views must
 * be assigned before any callback runs. Clicks on the back button, the help-card close view and
 * the goal container go to the presenter.
 */
package org.nordatra.app.newarch.screen.todoparent.goal.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.GoalFragmentBinding
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.screen.todoparent.goal.edit.AddEditGoalFragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R as StringsR
import unnamed.ArgumentDelegate
import unnamed.GoalHistoryPresenter
import unnamed.GoalsView
import unnamed.HistoryItemDecoration
import unnamed.GoalsHistoryAdapter
import unnamed.getScope
import unnamed.parametersOf
import unnamed.resolveViewModel
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class GoalFragment : BaseMvpFragment<GoalsView, Any>(), GoalsView {

    private val binding by viewBinding(GoalFragmentBinding::bind)

    // Reads the goal passed through the fragment arguments
    private val goal: Goal by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = KEY_ARGS
        // Looks up the same key that create writes; if there is no arguments bundle, the value
        // here is null.
        val value = thisRef.arguments?.get(key)
        // A value of some other type is rejected with an explicit message rather than a bare cast
        // failure.
        if (value != null && value !is Goal) {
            throw ClassCastException("Property for $key has different class type")
        }
        // A null value also fails this cast, so the fragment has to be built through create.
        value as Goal
    }

    /**
     * Built on first access without locking, stored in this fragment's own view-model store, and
     * given the goal as a parameter. That first access comes from a view callback or a click
     * handler.
     */
    override val presenter: GoalHistoryPresenter by lazy(LazyThreadSafetyMode.NONE) {
        val ownerProducer: () -> Fragment = { this }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            GoalHistoryPresenter::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getScope(),
            parameters = { parametersOf(goal) }
        )
    }

    /**
     * Created once with the fragment and kept across view recreations; setupHistoryList attaches
     * it to each newly inflated list.
     */
    private val goalsAdapter = GoalsHistoryAdapter()

    private lateinit var goalsHistoryRecyclerView: RecyclerView

    private lateinit var goalContainer: View

    private lateinit var helpCardTextView: TextView

    private lateinit var closeHelpCardView: View

    private lateinit var helpCard: View

    private lateinit var progressLayout: View

    private lateinit var goalHistoryHeader: View

    companion object FACTORY {
        private const val KEY_ARGS = "key_args"

        /**
         * The goal delegate needs the serialized goal under KEY_ARGS, and this factory is where
         * that argument gets written.
         */
        fun create(goal: Goal): Fragment {
            return GoalFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_ARGS, goal)
                }
            }
        }
    }

    private fun setupHistoryList() {
        goalsHistoryRecyclerView.adapter = goalsAdapter
        goalsHistoryRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Each onViewCreated works on a freshly inflated list, so decorations do not pile up on
        // one RecyclerView instance.
        goalsHistoryRecyclerView.addItemDecoration(HistoryItemDecoration())
    }

    override fun showAchievement(title: String, awards: Int) {
        binding?.goalTitle?.text = title
        // The award count is both the quantity and the format argument; for example, 3 awards
        // picks the plural form for 3 and fills in 3.
        val description = resources.getQuantityString(
            StringsR.plurals.view_goal_description,
            awards,
            awards
        )
        binding?.goalDescription?.text = description
    }

    override fun showEmpty() {
        goalHistoryHeader.isVisible = true
    }

    override fun showLoading() {
        goalHistoryHeader.isVisible = false
    }

    override fun showError() {
        progressLayout.isVisible = false
    }

    override fun showContent() {
        progressLayout.isVisible = true
    }

    override fun showPoints(current: Int, target: Int, pointsLabel: String) {
        binding?.goalProgress?.setProgress(current, target, pointsLabel)
    }

    override fun showGoalsList(goals: List<Goal>) {
        goalsAdapter.setItems(goals)
    }

    override fun hideProgress() {
        helpCard.isGone = true
    }

    override fun setClosable(isClosable: Boolean) {
        // The help card becomes visible on every call; only the close view depends on isClosable.
        helpCard.isVisible = true
        closeHelpCardView.isVisible = isClosable
    }

    override fun showMessage(message: String) {
        helpCardTextView.text = message
    }

    override fun showGoal(goal: Goal) {
        // This fragment is the lifecycle owner, so each call replaces the listener, and the
        // listener is dropped when the fragment is destroyed. The result is read only under this
        // key and this extra name.
        parentFragmentManager.setFragmentResultListener("EDIT_GOAL_RESULT", this) { _, bundle ->
            val result = bundle.getSerializable("extra_goal") as Goal
            presenter.updateGoal(result)
        }
        // The edit screen opens only after the result listener above has been registered.
        AddEditGoalFragment.show(parentFragmentManager, goal)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated by hand and the lateinit views are captured here, before
        // onViewCreated sets listeners on them.
        return inflater.inflate(R.layout.goal_fragment, container, false).apply {
            goalContainer = findViewById(R.id.goal_container)
            helpCardTextView = findViewById(R.id.goal_help_card_text_view)
            closeHelpCardView = findViewById(R.id.goal_help_card_close_view)
            helpCard = findViewById(R.id.goal_history_help_card_container)
            goalsHistoryRecyclerView = findViewById(R.id.goals_history_recycler_view)
            progressLayout = findViewById(R.id.progress_layout)
            goalHistoryHeader = findViewById(R.id.goal_history_header_text_view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.apply {
            // Moves the toolbar below the status bar by setting its top margin to the top system
            // inset, and returns the insets unchanged so other views still receive them.
            setOnApplyWindowInsetsListener { v, insets ->
                (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.systemWindowInsetTop
                return@setOnApplyWindowInsetsListener insets
            }
        }
        setupHistoryList()
        binding?.backButton?.setOnClickListener { presenter.cancelSubscriptions() }
        closeHelpCardView.setOnClickListener { presenter.onGoalCompleted() }
        goalContainer.setDebouncedClickListener { presenter.onEditGoal() }
    }
}
