package org.nordatra.app.newarch.screen.todo_parent.completed_popuptask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.reflect.KProperty
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R.color
import org.nordatra.app.R
import org.nordatra.app.R.layout
import org.nordatra.app.R.string
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.MagicProgressDrawable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CompletedTaskFragment :
    BaseMvpBottomSheetFragment<CompletedTaskContract.View, CompletedTaskContract.Presenter>(),
    CompletedTaskContract.View {

    companion object {
        private const val TASK_EXTRA = "TASK_EXTRA"
        private const val FROM_EXTRA = "FROM_EXTRA"

        private const val TAG = "completed_task"

        private const val ANIM_DURATION = 250L

        private fun newInstance(task: Task, from: String): CompletedTaskFragment = CompletedTaskFragment().apply {
            arguments = bundleOf(
                TASK_EXTRA to task,
                FROM_EXTRA to from,
            )
        }

        /**
         * The from value tells the presenter which screen opened the sheet. Both entry points
         * share one tag.
         */
        fun show(fragment: Fragment, task: Task) {
            newInstance(task, from = "task_screen")
                .show(fragment.childFragmentManager, TAG)
        }

        fun show(activity: FragmentActivity, task: Task) {
            newInstance(task, from = "map")
                .show(activity.supportFragmentManager, TAG)
        }
    }

    interface Callback {
        fun taskApproved(taskId: Int)
        fun taskNotConfirmed(taskId: Int)
        fun taskCancelApproved(taskId: Int)
    }

    // Argument read from the fragment's bundle; fails if it is missing or of another type
    private val task: Task by BundleExtractorDelegate { thisRef: AppCompatDialogFragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(TASK_EXTRA)
        // A null value passes this check, so a missing argument fails at the cast below rather
        // than here.
        if (value != null && value !is Task) {
            throw ClassCastException("Property for $TASK_EXTRA has different class type")
        }
        value as Task
    }
    private val from: String by BundleExtractorDelegate { thisRef: AppCompatDialogFragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(FROM_EXTRA)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $FROM_EXTRA has different class type")
        }
        value as String
    }

    /**
     * The presenter is built from the bundle arguments, so task and from must be set before it is
     * first accessed. newInstance always sets them.
     */
    override val presenter: CompletedTaskPresenter by viewModel { parametersOf(task, from) }
    private val analyticsTracker by inject<AnalyticsTracker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, org.nordatra.app.R.style.BottomSheetDialog_Transparent)
        // onCreate also runs when the fragment is recreated, so this event can be tracked more
        // than once for the same task.
        analyticsTracker.track(
            AnalyticsEvent.String(
                "screen_completed_task",
                task.id.toString()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layout.fragment_parent_completed_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Open the sheet fully expanded, skipping the collapsed state
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // The sheet behaviour belongs to the dialog's container, which is this view's parent.
            // The listener stays registered, so every layout pass forces the sheet back to
            // expanded.
            val behavior = BottomSheetBehavior.from(view.parent as View)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        requireView().findViewById<View>(R.id.progressView).background = MagicProgressDrawable(
            view.context,
            view.context.color(color.clear_blue)
        )

        // Closes the sheet without notifying any Callback.
        requireView().findViewById<TextView>(R.id.laterButton).setOnClickListener {
            dismiss()
        }
    }

    override fun setData(state: CompletedTaskPresenter.State) {
        requireView().findViewById<TextView>(R.id.taskNameTextView).text = state.title
        requireView().findViewById<TextView>(R.id.titleTextView).text = state.description
        requireView().findViewById<TextView>(R.id.dayCompleteTextView).text = state.timeTitle

        // An empty image URL hides the image card instead of loading nothing into it.
        if (state.taskImage.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.taskImageLayout).isVisible = true
            ImageLoaderWrapper.loadImageInto(
                state.taskImage,
                requireView().findViewById<AppCompatImageView>(R.id.taskImageView)
            )
        } else {
            requireView().findViewById<CardView>(R.id.taskImageLayout).isVisible = false
        }

        // Three states. If not approved, the buttons approve or decline. If approved but not
        // confirmed, they are relabelled to confirm or mark incomplete. If both, the buttons and
        // the later button are hidden.
        if (!state.taskApproved) {
            requireView().findViewById<AppCompatButton>(R.id.declineButton)
                .setOnClickListener {
                    presenter.onClickCancel()
                }

            requireView().findViewById<AppCompatButton>(R.id.acceptButton)
                .setOnClickListener {
                    presenter.onClickAccept()
                }
        } else if (!state.taskConfirm) {
            requireView().findViewById<AppCompatButton>(R.id.declineButton)
                .setText(string.complete_task_not_completed)

            requireView().findViewById<AppCompatButton>(R.id.acceptButton)
                .setText(string.complete_task_confirm)

            requireView().findViewById<AppCompatButton>(R.id.declineButton)
                .setOnClickListener {
                    presenter.onClickMarkAsIncomplete()
                }

            requireView().findViewById<AppCompatButton>(R.id.acceptButton)
                .setOnClickListener {
                    presenter.onClickConfirm()
                }
        } else {
            // Once both approved and confirmed, no further action is offered.
            requireView().findViewById<FrameLayout>(R.id.buttonFrameLayout).isGone = true
            requireView().findViewById<TextView>(R.id.laterButton).isGone = true
        }
    }

    override fun showProgress(show: Boolean) {
        // The progress view and the button row cross-fade over the same duration. Only alpha
        // changes, not visibility.
        requireView().findViewById<AppCompatButton>(R.id.acceptButton).isEnabled = !show
        requireView().findViewById<AppCompatButton>(R.id.declineButton).isEnabled = !show
        if (show) {
            requireView().findViewById<View>(R.id.progressView).animate().alpha(1f).setDuration(ANIM_DURATION).start()
            requireView().findViewById<LinearLayout>(R.id.buttonLayout).animate().alpha(0f).setDuration(ANIM_DURATION).start()
        } else {
            requireView().findViewById<View>(R.id.progressView).animate().alpha(0f).setDuration(ANIM_DURATION).start()
            requireView().findViewById<LinearLayout>(R.id.buttonLayout).animate().alpha(1f).setDuration(ANIM_DURATION).start()
        }
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Both the parent fragment and the hosting activity are tried. The one that opened the sheet
     * through show() is normally the one that implements Callback. If both implement it, both are
     * notified. Dismissal comes after notifying, while task is still readable.
     */
    override fun closeWithoutApprove() {
        (parentFragment as? Callback)?.taskCancelApproved(task.id)
        (context as? Callback)?.taskCancelApproved(task.id)
        dismiss()
    }

    override fun closeWithoutConfirmed() {
        (parentFragment as? Callback)?.taskNotConfirmed(task.id)
        (context as? Callback)?.taskNotConfirmed(task.id)
        dismiss()
    }

    override fun closeWithApprove() {
        (parentFragment as? Callback)?.taskApproved(task.id)
        (context as? Callback)?.taskApproved(task.id)
        dismiss()
    }
}
