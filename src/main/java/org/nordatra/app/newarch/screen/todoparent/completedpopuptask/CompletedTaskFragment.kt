/*
 * Shows a completed task in a bottom sheet and lets the user act on it through a presenter. The
 * task and a source tag arrive as fragment arguments from the companion launchers and are passed
 * to the presenter. The presenter pushes a CompletedState to showState, which picks which actions
 * the two buttons trigger. It also toggles setLoading and finally calls one of the onIncomplete,
 * onApproved or onRejected callbacks, each of which notifies any listener and closes the sheet.
 */
package org.nordatra.app.newarch.screen.todoparent.completedpopuptask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.reflect.KProperty
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.strings.R.string
import org.nordatra.styles.parent.R.style
import org.nordatra.tenetds.R.color
import unnamed.AnalyticsTracker
import unnamed.FragmentParentCompletedTaskBinding
import unnamed.LazyProperty
import unnamed.LoadingDrawable
import unnamed.Task
import unnamed.getColorCompat
import unnamed.getScope
import unnamed.loadImage
import unnamed.parametersOf
import unnamed.resolveViewModel
import unnamed.viewBinding

class CompletedTaskFragment : BaseMvpBottomSheetFragment<CompletedPopupView, CompletedPopupPresenter>(style.BottomSheetDialog),
    CompletedPopupView {

    /**
     * Resolved from the fragment's scope on first use with no qualifier or parameters; onCreate is
     * the first reader.
     */
    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getScope().get(AnalyticsTracker::class, null, null)
    }

    // Task passed in the fragment arguments
    private val task: Task by LazyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get("TASK_EXTRA")
        if (value != null && value !is Task) {
            throw ClassCastException("Property for TASK_EXTRA has different class type")
        }
        value as Task
    }

    // Source screen passed in the fragment arguments
    private val from: String by LazyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get("FROM_EXTRA")
        if (value != null && value !is String) {
            throw ClassCastException("Property for FROM_EXTRA has different class type")
        }
        value as String
    }

    /**
     * Every use goes through safe calls, so a null binding turns each view update into a no-op.
     */
    private val binding by viewBinding(FragmentParentCompletedTaskBinding::bind)

    interface CompletedTaskListener{
        fun onTaskCompleted(taskId: Long)
        fun onTaskViewed(taskId: Long)
        fun onTaskCancelled(taskId: Long)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a dialog fragment's style must be set before its dialog is
        // created; it replaces the style given to the constructor.
        setStyle(STYLE_NORMAL, style.BottomSheetDialog_Transparent)
        analyticsTracker.event(
            AnalyticsEvent.String(
                "screen_completed_task",
                task.id.toString()
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(org.nordatra.app.R.layout.fragment_parent_completed_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the sheet once it has been laid out
        var bottomSheetBehavior: BottomSheetBehavior<*>
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // The behavior belongs to the sheet container that holds this fragment's view, not to
            // the view itself, so it is looked up on the parent.
            bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
            bottomSheetBehavior.Y0(true)
            bottomSheetBehavior.Z0(BottomSheetBehavior.STATE_EXPANDED)
        }

        // The loading view starts with this tinted drawable; setLoading only fades its alpha.
        binding?.content?.loadingView?.background = LoadingDrawable(view.context, view.context.getColorCompat(color.primary_500))
        binding?.content?.closeButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun showState(state: CompletedPopupPresenter.CompletedState) {

        binding?.content?.titleText?.text = state.title
        binding?.content?.descriptionText?.text = state.description
        binding?.content?.timeText?.text = state.timeTitle
        // An empty image string hides the whole container instead of loading nothing.
        if (state.taskImage.isNotEmpty()) {
            binding?.content?.imageContainer?.visibility = View.VISIBLE
            binding?.content?.imageView?.let { state.taskImage.loadImage(it) }
        } else {
            binding?.content?.imageContainer?.visibility = View.GONE
        }

        // Three cases. Unapproved tasks get reject and approve. Approved and confirmed tasks hide
        // all actions, including close. For example, isTaskApproved=true with isTaskConfirm=false
        // reaches the last branch, which relabels both buttons and rewires them to markIncomplete
        // and confirmTask.
        if (state.isTaskApproved.not()) {
            binding?.content?.rejectButton?.setOnClickListener { presenter.rejectTask() }
            binding?.content?.confirmButton?.setOnClickListener { presenter.approveTask() }
        } else if (state.isTaskConfirm) {
            binding?.content?.buttonsLayout?.visibility = View.GONE
            binding?.content?.closeButton?.visibility = View.GONE
        } else {
            binding?.content?.rejectButton?.setText(string.complete_task_not_completed)
            binding?.content?.confirmButton?.setText(string.complete_task_confirm)
            binding?.content?.rejectButton?.setOnClickListener { presenter.markIncomplete() }
            binding?.content?.confirmButton?.setOnClickListener { presenter.confirmTask() }
        }

    }

    /**
     * Both the parent fragment and the host context are checked, and both are notified if both
     * implement the listener. The sheet is then dismissed.
     */
    override fun onIncomplete() {
        val parentFragment = parentFragment
        if (parentFragment is CompletedTaskListener) {
            parentFragment.onTaskCompleted(task.id)
        }
        val context = context
        if (context is CompletedTaskListener) {
            context.onTaskCompleted(task.id)
        }
        dismiss()
    }

    override fun onApproved() {
        val parentFragment = parentFragment
        if (parentFragment is CompletedTaskListener) {
            parentFragment.onTaskCancelled(task.id)
        }
        val context = context
        if (context is CompletedTaskListener) {
            context.onTaskCancelled(task.id)
        }
        dismiss()
    }

    override fun onRejected() {
        val parentFragment = parentFragment
        if (parentFragment is CompletedTaskListener) {
            parentFragment.onTaskViewed(task.id)
        }
        val context = context
        if (context is CompletedTaskListener) {
            context.onTaskViewed(task.id)
        }
        dismiss()
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun setLoading(show: Boolean) {
        // Buttons are disabled while loading so a second tap cannot start another request.
        binding?.content?.confirmButton?.isEnabled = !show
        binding?.content?.rejectButton?.isEnabled = !show
        // Cross-fades over 250 ms: loading on and actions off when show is true, the reverse
        // otherwise.
        if (show) {
            binding?.content?.loadingView?.animate()?.alpha(1f)?.setDuration(250L)?.start()
            binding?.content?.actionsView?.animate()?.alpha(0f)?.setDuration(250L)?.start()
        } else {
            binding?.content?.loadingView?.animate()?.alpha(0f)?.setDuration(250L)?.start()
            binding?.content?.actionsView?.animate()?.alpha(1f)?.setDuration(250L)?.start()
        }
    }

    /**
     * Built from this fragment's viewModelStore and scope, with task and from as constructor
     * parameters. Its first use therefore reads both arguments.
     */
    override val presenter: CompletedPopupPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            CompletedPopupPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getScope(),
            parameters = { parametersOf(task, from) }
        )
    }

    companion object TaskSheetLauncher {
        /**
         * Shown in the fragment's child manager, so parentFragment is that fragment and receives
         * the listener callbacks if it implements them.
         */
        fun showFromFragment(
            fragment: Fragment,
            task: Task,
        ) {
            newInstance(task, "task_screen").show(fragment.childFragmentManager, "completed_task")
        }

        /**
         * Shown from an activity, parentFragment is null, so only an activity that implements the
         * listener is notified via context.
         */
        fun showFromActivity(
            activity: FragmentActivity,
            task: Task,
        ) {
            newInstance(task, "map").show(activity.supportFragmentManager, "completed_task")
        }

        /**
         * Both launchers use the tag "completed_task"; they differ only in the from value,
         * "task_screen" or "map".
         */
        private fun newInstance(task: Task, from: String) = CompletedTaskFragment().apply {
            arguments = Bundle().apply {
                putSerializable("TASK_EXTRA", task)
                putString("FROM_EXTRA", from)
            }
        }
    }
}
