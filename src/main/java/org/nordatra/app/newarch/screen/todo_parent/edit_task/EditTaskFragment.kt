/*
 * A bottom sheet for editing one task. It shows the task's title, description, delay and media,
 * and lets the user change the award points, pick today or tomorrow, delete the task or confirm.
 * The fragment only forwards clicks and award edits to the presenter, which Koin builds with the
 * task taken from the fragment arguments. The presenter answers through the View methods to fill
 * in text, show progress, move the toggle and close the sheet. The activity's soft input mode is
 * saved in onCreate and put back in onDestroy, so the keyboard setting only changes while the
 * sheet exists.
 */
package org.nordatra.app.newarch.screen.todo_parent.edit_task

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Outline
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.ExtMediaType
import org.nordatra.app.newarch.model.todo.Task
import unnamed.TaskDuration
import org.nordatra.app.newarch.screen.finishtaskscreen.WebTaskActivity
import org.nordatra.app.newarch.view.ToggleView
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.base.utils.ext.args
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.AppButton
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.uikit.extensions.dpToPx
import org.nordatra.uikit.tools.SoftKeyboardHeightProvider
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class EditTaskFragment :
    BaseMvpBottomSheetFragment<EditTaskContract.View, EditTaskContract.Presenter>(),
    EditTaskContract.View {

    /**
     * Read from the arguments under TASK, where newInstance stores it as Serializable, so the
     * fragment must be created through show or newInstance.
     */
    private val task: Task by args(TASK)

    private var softKeyboardHeightProvider: SoftKeyboardHeightProvider? = null
    /**
     * Keeps the activity's soft input mode from before the sheet opened, so onDestroy can restore
     * it after onCreate overrides it.
     */
    private var softInputMode = 0

    /**
     * The task is passed as a Koin parameter, so the presenter is built around the same Task
     * instance that came in the arguments.
     */
    override val presenter: EditTaskPresenter by viewModel(
        parameters = { parametersOf(task) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Save the current mode before replacing it; otherwise onDestroy would have nothing to
        // restore.
        softInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_todo_edit_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on the first layout pass only, so the callback is added once. It sets the sheet
        // to expanded with no collapsed state, so any drag down goes straight to hidden.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                BottomSheetBehavior.from(view.parent as View).run {
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Dragging the sheet to hidden dismisses the fragment, so the sheet is
                            // removed instead of staying attached while invisible.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss()
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                    })
                }
            }
        })

        view.findViewById<View>(R.id.progress).background =
            MagicProgressDrawable(view.context, view.context.color(R.color.clear_white))

        view.findViewById<AppCompatImageView>(R.id.deleteButton).setOnClickListener {
            presenter.deleteTask()
        }

        view.findViewById<TextView>(R.id.minusPointButton).setOnClickListener {
            presenter.onMinusAwardsStep()
        }

        view.findViewById<TextView>(R.id.plusPointButton).setOnClickListener {
            presenter.onPlusAwardsStep()
        }

        view.findViewById<AppButton>(R.id.doneButton).setOnClickListener {
            presenter.onDoneClick()
        }

        view.findViewById<ToggleView>(R.id.toggleView).setOnLeftClickListener {
            presenter.onTodayClick()
        }

        view.findViewById<ToggleView>(R.id.toggleView).setOnRightClickListener {
            presenter.onTomorrowClick()
        }

        // One outline provider serves both views; it reads each view's own width and height, so
        // each view gets its own rounded rectangle with the same corner radius.
        val radius = resources.getDimension(R.dimen.edit_task_radius)
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.findViewById<ImageView>(R.id.mediaImageView).run {
            this.outlineProvider = outlineProvider
            this.clipToOutline = true
        }
        view.findViewById<FrameLayout>(R.id.parentLayout).run {
            this.outlineProvider = outlineProvider
            this.clipToOutline = true
        }

        // Created on each onViewCreated and closed in onDestroyView. When the keyboard height
        // changes, the scroll view jumps to its bottom after the pending layout (hence post), and
        // the cursor moves to the end of the award field.
        softKeyboardHeightProvider = SoftKeyboardHeightProvider(requireActivity()).apply {
            setListener(object : SoftKeyboardHeightProvider.OnHeightChangeListener {
                override fun onHeightChanged(height: Int) {
                    view.findViewById<NestedScrollView>(R.id.nestedScrollView).post {
                        view.findViewById<NestedScrollView>(R.id.nestedScrollView)
                            .fullScroll(View.FOCUS_DOWN)
                    }
                    view.findViewById<EditText>(R.id.awardEditText)
                        .setSelection(view.findViewById<EditText>(R.id.awardEditText).text.toString().length)
                }
            })
        }

        // Every change to the field reports to the presenter, including the text written by
        // showAwards through setText.
        view.findViewById<EditText>(R.id.awardEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val rawAwards = s?.toString().orEmpty()
                // Empty text counts as 0. Other text goes through toIntOrNull, and non-digit text
                // or values outside the Int range are ignored.
                presenter.onChangeAwards(if (rawAwards.isNotEmpty()) rawAwards.toIntOrNull() ?: return else 0)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the keyboard-height provider that was created for this view.
        softKeyboardHeightProvider?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts back the mode saved in onCreate.
        requireActivity().window.setSoftInputMode(softInputMode)
    }

    override fun showTask(task: Task) {
        requireView().findViewById<TextView>(R.id.taskTitleTextView).text =
            HtmlCompat.fromHtml(task.title, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)

        // Title and description are parsed as HTML. The description is hidden when nothing is left
        // after parsing, so HTML with only markup also hides it.
        val description = HtmlCompat.fromHtml(task.description, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)

        requireView().findViewById<TextView>(R.id.taskDescriptionTextView).apply {
            text = description
            visibility = if (description.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // The delay line is built from a format string with the duration's own string inserted.
        // The when covers the four durations listed, and each maps to one string resource.
        requireView().findViewById<TextView>(R.id.delayTitleTextView).text = getString(
            R.string.task_delay,
            when (task.duration) {
                TaskDuration.DAY -> R.string.task_delay_one_day
                TaskDuration.WEEK -> R.string.task_delay_one_week
                TaskDuration.MONTH -> R.string.task_delay_one_month
                TaskDuration.YEAR -> R.string.task_delay_one_year
            }.let(::getString),
        )

        requireView().findViewById<TextView>(R.id.moreButton).apply {
            // The more button only appears when the estimate says the text needs more than two
            // lines. Tapping it lifts the line limit and hides the button, so the full text stays
            // visible until the view is rebuilt.
            isVisible = description.toString().hasMoreTwoLines()
        }
        requireView().findViewById<TextView>(R.id.moreButton).setOnClickListener {
            requireView().findViewById<TextView>(R.id.taskDescriptionTextView).maxLines = Int.MAX_VALUE
            requireView().findViewById<TextView>(R.id.moreButton).isVisible = false
        }

        showMedia(task)
    }

    override fun showAwards(awards: Int, step: Int) {
        // With a step of 5, the buttons read "-5" and "+5".
        requireView().findViewById<TextView>(R.id.minusPointButton).text = "-$step"
        requireView().findViewById<TextView>(R.id.plusPointButton).text = "+$step"
        // setText fires the TextWatcher above, so the presenter receives onChangeAwards with the
        // value it just sent.
        requireView().findViewById<EditText>(R.id.awardEditText).run {
            setText(awards.toString())
        }
        // Moves the cursor to the end of the new text.
        requireView().findViewById<EditText>(R.id.awardEditText).setSelection(requireView().findViewById<EditText>(R.id.awardEditText).text.length)
    }

    // Estimates whether the text needs more than two lines at the screen width minus side paddings
    private fun String.hasMoreTwoLines(): Boolean {
        // The paint copies the description view's size and typeface, so the measurement matches
        // how it is drawn.
        val textPaint = Paint().apply {
            textSize = requireView().findViewById<TextView>(R.id.taskDescriptionTextView).textSize
            typeface = requireView().findViewById<TextView>(R.id.taskDescriptionTextView).typeface
        }
        // The text is measured as one unbroken line and divided by the usable width. For example,
        // at 1080 px wide and a density of 3, the padding is 96 px per side, which leaves 888 px.
        // A text of 2000 px gives about 2.25 and returns true, while 1700 px gives about 1.91 and
        // returns false. Word wrapping and explicit line breaks are not counted.
        val width = resources.displayMetrics.widthPixels - 32.dpToPx * 2
        val two = 2
        return (textPaint.measureText(this) / width) > two
    }

    override fun showProgress(isShown: Boolean) = requireView().findViewById<FrameLayout>(R.id.progressLayout).run {
        visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The toggle's right side means tomorrow, so isToday is inverted. The switch is posted so it
     * runs after the toggle's pending layout.
     */
    override fun moveButton(isToday: Boolean, isAnimated: Boolean) {
        requireView().findViewById<ToggleView>(R.id.toggleView).post {
            requireView().findViewById<ToggleView>(R.id.toggleView).switchToggle(!isToday, isAnimated)
        }
    }

    override fun enableDoneButton(isEnabled: Boolean) = requireView().findViewById<AppButton>(R.id.doneButton).run {
        this.isEnabled = isEnabled
    }

    override fun setTitleButton(titleRes: Int) = requireView().findViewById<AppButton>(R.id.doneButton).run {
        setText(titleRes)
    }

    override fun close() {
        dismiss()
    }

    /**
     * The parent is notified only if it implements Callback; otherwise the sheet just closes.
     */
    override fun closeSuccess() {
        (parentFragment as? Callback)?.onTaskChanged()

        dismiss()
    }

    /**
     * Same as closeSuccess, but it reports the recommended-task change instead.
     */
    override fun closeSuccessWhenRecommendedChanged() {
        (parentFragment as? Callback)?.onTaskRecommendedChanged()

        dismiss()
    }

    /**
     * Image sources are chosen in order: media first, then image, then icon. Audio and video put a
     * play icon on iconImageView and load their cover into mediaImageView. Other media types load
     * imageUrl. Without media, a non-empty image goes to mediaImageView, and otherwise the icon is
     * loaded into iconImageView.
     */
    private fun showMedia(task: Task) {
        when {
            task.media != null -> {
                task.media?.run {
                    when (type) {
                        ExtMediaType.AUDIO -> {
                            requireView().findViewById<ImageView>(R.id.iconImageView).run {
                                setImageResource(R.drawable.ic_play)
                                setOnClickListener {
                                    playAudio(url)
                                }
                            }
                            ImageLoaderWrapper.loadImageInto(cover, requireView().findViewById<ImageView>(R.id.mediaImageView))
                        }
                        ExtMediaType.VIDEO -> {
                            requireView().findViewById<ImageView>(R.id.iconImageView).run {
                                setImageResource(R.drawable.ic_play)
                                setOnClickListener {
                                    playVideo(url)
                                }
                            }
                            ImageLoaderWrapper.loadImageInto(cover, requireView().findViewById<ImageView>(R.id.mediaImageView))
                        }
                        else -> {
                            ImageLoaderWrapper.loadImageInto(imageUrl, requireView().findViewById<ImageView>(R.id.mediaImageView))
                        }
                    }
                }
            }
            !TextUtils.isEmpty(task.image) -> {
                ImageLoaderWrapper.loadImageInto(task.image, requireView().findViewById<ImageView>(R.id.mediaImageView))
            }
            else -> {
                ImageLoaderWrapper.loadImageInto(task.icon, requireView().findViewById<ImageView>(R.id.iconImageView))
            }
        }
    }

    /**
     * The URL is opened with ACTION_VIEW. If no app can handle it, the error is only logged and
     * the user sees nothing.
     */
    private fun playVideo(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "Can't play video")
        }
    }

    /**
     * Audio opens in WebTaskActivity with the media URL instead of an external player.
     */
    private fun playAudio(url: String) {
        WebTaskActivity.start(requireContext(), url)
    }

    /**
     * The fragment that calls show implements this interface to learn about a successful save.
     */
    interface Callback {
        fun onTaskChanged()

        fun onTaskRecommendedChanged()
    }

    companion object {
        private const val TAG = "edit_task"
        private const val TASK = "extra_task"

        /**
         * The sheet is attached to the given fragment's childFragmentManager, which makes that
         * fragment the parentFragment that closeSuccess casts to Callback.
         */
        fun show(fragment: Fragment, task: Task) {
            newInstance(task).show(fragment.childFragmentManager, TAG)
        }

        private fun newInstance(task: Task) = EditTaskFragment().apply {
            arguments = Bundle().apply {
                putSerializable(TASK, task)
            }
        }
    }
}
