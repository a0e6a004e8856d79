/*
 * A bottom sheet that shows one completed task (title, reward, picture and a tinted score badge)
 * and lets the user approve, reject or close it. The Task comes from the fragment arguments and is
 * passed to a Koin-provided presenter. The presenter calls back through the view methods:
 * animateOverlay while a request runs, showMessage for text, and onTaskCompleted or close to end.
 * Those two exits clear pulledToDismiss before dismissing, so onDismiss logs the pull event only
 * when the sheet is closed some other way.
 */
package org.nordatra.app.newarch.screen.completedpopuptask

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.graphics.drawable.DrawableCompat
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentCompletedPopupTaskBinding
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.styles.parent.R as ParentR
import unnamed.CompletedPopupTaskPresenter
import unnamed.CompletedPopupTaskView
import unnamed.ImageLoader2
import unnamed.viewBinding

class CompletedPopupTaskFragment : BaseMvpBottomSheetFragment<CompletedPopupTaskView, Any>(ParentR.style.BottomSheetDialog),
    CompletedPopupTaskView, KoinComponent {

    interface CompletedListener {
        fun onCompleted()
    }

    private val binding by viewBinding(FragmentCompletedPopupTaskBinding::bind)
    /**
     * A value of another type under "TASK_EXTRA" throws here. A missing value also fails, at the
     * final cast, so the arguments must hold a Task before the first read.
     */
    private val task: Task by lazy {
        val key = "TASK_EXTRA"
        val value = arguments?.get(key)
        if (value != null && value !is Task) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as Task
    }
    /**
     * The presenter is built on first access and scoped to this fragment's ViewModel store. That
     * first access is also when the task is read from the arguments and passed in as the
     * presenter's parameter.
     */
    private val presenterDelegate = viewModel<CompletedPopupTaskPresenter> {
        parametersOf(task)
    }
    /**
     * Each read goes through the delegate, so it returns the same cached presenter rather than a
     * new one.
     */
    override val presenter: Any get() = createPresenter()
    private val analyticsTracker: AnalyticsTracker by inject()
    /**
     * Starts true so that any dismissal not started by onTaskCompleted or close counts as a user
     * pull.
     */
    private var pulledToDismiss: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Blue)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_completed_popup_task, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (pulledToDismiss) {
            analyticsTracker.track(AnalyticsEvent.Empty("completed_task_popup_pull"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expand the sheet fully once it has been laid out
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val behavior = BottomSheetBehavior.from(view.parent as View)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        bindTask(task)
    }

    private fun bindTask(task: Task) {
        binding?.apply {
            titleTextView.text = task.title
            taskScoreTextView.text = task.reward.toString()
            // With an image, it fills the main view and the icon, if any, sits in the small slot.
            // With only an icon, it goes in the centre view. With neither, visibility is left as
            // the layout defines it.
            if (task.image.isNotEmpty()) {
                taskImageView.isVisible = true
                taskIconCenterImageView.isGone = true
                ImageLoader2.loadImage(task.image, taskImageView)
                if (task.icon.isNotEmpty()) {
                    taskIconImageView.isVisible = true
                    ImageLoader2.loadImage(task.icon, taskIconImageView)
                } else {
                    taskIconImageView.isGone = true
                }
            } else if (task.icon.isNotEmpty()) {
                taskImageView.isGone = true
                taskIconImageView.isGone = true
                taskIconCenterImageView.isVisible = true
                ImageLoader2.loadImage(task.icon, taskIconCenterImageView)
            }
            completedTaskScoreContainer.let {
                // task.color must be a string that Color.parseColor accepts, such as "#FF8800";
                // otherwise it throws an IllegalArgumentException.
                DrawableCompat.setTint(
                    DrawableCompat.wrap(it.background),
                    Color.parseColor(task.color)
                )
            }
            rightButton.setOnClickListener { createPresenter().onApproveClicked() }
            leftButton.setOnClickListener { createPresenter().onRejectClicked() }
            closeButton.setOnClickListener { createPresenter().onCloseClicked() }
        }
    }

    fun createPresenter(): CompletedPopupTaskPresenter = presenterDelegate.value

    override fun onTaskCompleted() {
        (parentFragment as? CompletedListener)?.onCompleted()
        (context as? CompletedListener)?.onCompleted()
        pulledToDismiss = false
        dismiss()
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The progress view and the content cross-fade over 250 ms. Only alpha changes, so both views
     * keep their layout space; the buttons are off while the progress shows.
     */
    override fun animateOverlay(show: Boolean) {
        // Only the approve and reject buttons are disabled; the close button stays active while
        // the progress shows.
        binding?.rightButton?.isEnabled = !show
        binding?.leftButton?.isEnabled = !show
        if (show) {
            binding?.progressView
                ?.animate()
                ?.alpha(1f)
                ?.setDuration(250L)
                ?.start()
            binding?.buttonLayout?.animate()?.alpha(0f)?.setDuration(250L)?.start()
        } else {
            binding?.progressView?.animate()?.alpha(0f)?.setDuration(250L)?.start()
            binding?.buttonLayout?.animate()?.alpha(1f)?.setDuration(250L)?.start()
        }
    }

    override fun close() {
        // This is a presenter-requested close, so the flag is cleared first to keep the dismissal
        // from being logged as a pull.
        pulledToDismiss = false
        dismiss()
    }

    companion object
}
