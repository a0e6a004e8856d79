package org.nordatra.app.newarch.screen.todoparent.edittask

import android.annotation.SuppressLint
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
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.finishtaskscreen.WebTaskActivity
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.strings.R as StringsR
import org.nordatra.styles.parent.R as StylesR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import unnamed.DimensionUtils
import unnamed.EditTaskView
import unnamed.FragmentTodoEditTaskBinding
import unnamed.HtmlUtils
import unnamed.KeyboardHeightPopup
import unnamed.Logger
import unnamed.MediaType
import unnamed.ShadowDrawable
import unnamed.Task
import unnamed.TaskDuration
import unnamed.TodoTaskPresenter
import unnamed.argument
import unnamed.getColorCompat
import unnamed.loadImage
import unnamed.viewBinding

class EditTaskFragment : BaseMvpBottomSheetFragment<EditTaskView, Any>(StylesR.style.BottomSheetDialog), EditTaskView {

    /**
     * Read from the "extra_task" key that newInstance writes, so the sheet must be created through
     * show.
     */
    private val task: Task by argument("extra_task")
    /**
     * The task is passed as a Koin parameter, so the presenter starts with the same task the
     * fragment received.
     */
    override val presenter: TodoTaskPresenter by viewModel { parametersOf(task) }
    private val binding: FragmentTodoEditTaskBinding? by viewBinding(FragmentTodoEditTaskBinding::bind)
    /**
     * Holds the host window's soft input mode from before onCreate changed it, so onDestroy can
     * put it back.
     */
    private var savedSoftInputMode: Int = 0
    /**
     * Created in onViewCreated and closed in onDestroyView, so it lives only as long as the view.
     */
    private var keyboardWatcher: KeyboardHeightPopup? = null

    companion object {
        /**
         * Uses the caller's childFragmentManager, which makes the caller this sheet's
         * parentFragment and lets the Listener callbacks reach it.
         */
        fun show(fragment: Fragment, task: Task) {
            newInstance(task).show(fragment.childFragmentManager, "edit_task")
        }

        private fun newInstance(task: Task): EditTaskFragment {
            val arguments = Bundle().apply {
                // putSerializable requires Task to be Serializable.
                putSerializable("extra_task", task)
            }
            return EditTaskFragment().apply {
                this.arguments = arguments
            }
        }
    }

    override fun setTitle(titleRes: Int) {
        binding?.saveButton?.setText(titleRes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener removes itself on its first call, so the behaviour setup runs once, after
        // the sheet has a parent to attach to.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val parent = view.parent as View
                // The behaviour is looked up on the parent container, not on this fragment's own
                // root view.
                val bottomSheetBehavior = BottomSheetBehavior.from(parent)
                bottomSheetBehavior.Y0(true)
                bottomSheetBehavior.Z0(3)
                // The ExpandCallback registered here scrolls to the end each time the sheet
                // reaches the expanded state.
                bottomSheetBehavior.d0(ExpandCallback())
            }
        })

        binding?.contentContainer?.background = ShadowDrawable(view.context, view.context.getColorCompat(TenetR.color.deep_001))

        binding?.deleteButton?.setOnClickListener {
            presenter.deleteTask()
        }
        binding?.decreaseButton?.setOnClickListener { presenter.decreaseAwards() }
        binding?.increaseButton?.setOnClickListener { presenter.increaseAwards() }
        binding?.saveButton?.setOnClickListener { presenter.submit() }

        // The left half of the toggle asks the presenter to expand and the right half to collapse;
        // setToggleState later shows which half is selected.
        binding?.dayToggle?.setOnLeftClickListener {
            presenter.expand()
        }

        binding?.dayToggle?.setOnRightClickListener {
            presenter.collapse()
        }

        val radius = resources.getDimension(R.dimen.edit_task_radius)
        // One provider is shared by both views; it rounds each view's own bounds with the same
        // radius, and clipToOutline makes their content follow the rounded edge.
        val outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        binding?.coverImage?.outlineProvider = outlineProvider
        binding?.coverImage?.clipToOutline = true

        binding?.mediaContainer?.outlineProvider = outlineProvider
        binding?.mediaContainer?.clipToOutline = true

        keyboardWatcher = KeyboardHeightPopup(requireActivity())
        keyboardWatcher?.setListener(object : KeyboardHeightPopup.KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                // The scroll is posted so it runs after the layout change caused by the keyboard;
                // the cursor is then moved to the end of the awards text.
                binding?.scrollView?.post { scrollToEnd() }
                binding?.awardsInput?.setSelection(binding?.awardsInput?.text.toString().length)
            }
        })

        binding?.awardsInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                val awardsRaw = text?.toString() ?: ""
                // Empty text counts as 0, "12" gives 12, and text that is not an int, such as "1a"
                // or a number beyond Int range, returns without calling setAwards.
                val awards = if (awardsRaw.isEmpty()) 0 else awardsRaw.toIntOrNull() ?: return
                presenter.setAwards(awards)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The current mode must be read before it is overwritten on the next line, or onDestroy
        // would restore the hidden mode.
        savedSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_todo_edit_task, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        requireActivity().window.setSoftInputMode(savedSoftInputMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        keyboardWatcher?.close()

    }

    override fun close() {
        dismiss()
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        binding?.saveButton?.isEnabled = isEnabled
    }

    override fun showTask(task: Task) {
        // Both title and description go through HtmlUtils.fromHtml with the same flag; an empty
        // description hides its view.
        binding?.titleText?.text = HtmlUtils.fromHtml(task.title, 1)
        val description = HtmlUtils.fromHtml(task.description, 1)
        binding?.descriptionText?.text = description
        binding?.descriptionText?.visibility = if (description.isNotEmpty()) View.VISIBLE else View.GONE

        // The when covers all four durations and picks the text used inside the task_delay string.
        val duration = when (task.duration) {
            TaskDuration.DAY -> StringsR.string.task_delay_one_day
            TaskDuration.WEEK -> StringsR.string.task_delay_one_week
            TaskDuration.MONTH -> StringsR.string.task_delay_one_month
            TaskDuration.YEAR -> StringsR.string.task_delay_one_year
        }
        binding?.delayText?.text = getString(StringsR.string.task_delay, getString(duration))

        // The button shows only when isTextLong judges the description to need more than two
        // lines; tapping it lifts the line limit and hides itself.
        binding?.moreButton?.visibility = if (isTextLong(description.toString())) View.VISIBLE else View.GONE
        binding?.moreButton?.setOnClickListener {
            //expand text
            binding?.descriptionText?.maxLines = Integer.MAX_VALUE
            binding?.moreButton?.visibility = View.GONE
        }

        val promo = task.promo
        // With a promo, video opens through an external viewer, audio through WebTaskActivity, and
        // any other type only shows its image. Without a promo, the task image goes into the cover
        // if present, otherwise the icon URL goes into the icon view.
        if (promo != null) {
            when (promo.type) {
                MediaType.VIDEO -> {
                    binding?.iconImage?.setImageResource(R.drawable.ic_play)
                    binding?.iconImage?.setOnClickListener {
                        openVideo(promo.url)
                    }
                    binding?.coverImage?.let { loadImage(promo.previewUrl, it) }
                }
                MediaType.AUDIO -> {
                    binding?.iconImage?.setImageResource(R.drawable.ic_play)
                    binding?.iconImage?.setOnClickListener {
                        openWebTask(promo.url)
                    }
                    binding?.coverImage?.let { loadImage(promo.previewUrl, it) }
                }
                else -> {
                    //just show picture
                    binding?.coverImage?.let { loadImage(promo.imageUrl, it) }
                }
            }
        } else {
            if(!TextUtils.isEmpty(task.imageUrl)){
                binding?.coverImage?.let { loadImage(task.imageUrl, it) }
            }else {
                binding?.iconImage?.let { loadImage(task.iconUrl, it) }
            }
        }
    }

    /**
     * Estimates line count from the screen width less 32 dp on each side. For example, if
     * dpToPx(32) is 96 on a 1080 px screen, the width is 888, and text measuring 1800 px gives a
     * ratio of about 2.03, so the result is true.
     */
    private fun isTextLong(plainText: String): Boolean {
        val moreButtonPaint = Paint()

        moreButtonPaint.textSize = binding?.descriptionText!!.textSize
        moreButtonPaint.typeface = binding?.descriptionText?.typeface

        val width = resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(32) * 2

        val textWidth = moreButtonPaint.measureText(plainText)

        return textWidth / width > 2
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun setProgressVisible(isShown: Boolean) {
        binding?.progress?.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun updateStepCounters(awards: Int, step: Int) {
        // setText fires the awards TextWatcher, which passes the same number back to
        // presenter.setAwards; the cursor is then placed at the end of the text.
        binding?.decreaseButton?.text = "-$step"
        binding?.increaseButton?.text = "+$step"
        binding?.awardsInput?.setText(awards.toString())
        binding?.awardsInput?.text?.let { binding?.awardsInput?.setSelection(it.length) }
    }

    /**
     * The parent is told before dismiss; a parent that does not implement Listener is skipped
     * without error.
     */
    override fun onEditFinishedAndClose() {
        (parentFragment as? Listener)?.onEditFinished()
        dismiss()
    }

    override fun onEditCancelledAndClose() {
        (parentFragment as? Listener)?.onEditCancelled()
        dismiss()
    }

    override fun setToggleState(isToday: Boolean, isAnimated: Boolean) {
        // Posted so the state is applied on the toggle's message queue after its pending layout.
        // The right half is selected when isToday is false.
        binding?.dayToggle?.post { binding?.dayToggle?.setRightSelected(!isToday, isAnimated) }
    }

    private fun openWebTask(url: String) {
        WebTaskActivity.start(requireContext(), url)
    }

    private fun openVideo(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // When no installed app handles the URL, the error is only logged and the user sees no
        // message.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(e, "Can't play video")
        }
    }

    /**
     * Inner so it can call scrollToEnd on this fragment; onSlide is left empty.
     */
    private inner class ExpandCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                scrollToEnd()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    private fun scrollToEnd() {
        // Passes FOCUS_DOWN to the scroll view's w method; this runs both when the sheet expands
        // and when the keyboard height changes.
        binding?.scrollView?.w(View.FOCUS_DOWN)
    }

    /**
     * Implemented by the parent fragment to learn whether the edit was finished or cancelled.
     */
    interface Listener {
        fun onEditCancelled()
        fun onEditFinished()
    }
}
