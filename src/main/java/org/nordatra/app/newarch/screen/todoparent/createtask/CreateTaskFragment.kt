/*
 * Full-height bottom sheet for creating or editing a to-do task, acting as the passive view of an
 * MVP pair. The task and edit flag are read from the arguments by the delegates and passed into
 * the Koin-provided presenter. User input (title and description text, the repeat switch, day
 * blocks, date picks, icon and colour choice, done and delete) is forwarded to the presenter. The
 * presenter answers through the CreateTaskContract.View methods, which toggle sections, fill
 * fields and close the sheet. The activity's soft-input mode is forced to adjust-pan from onCreate
 * until onDestroy restores it, and all view access goes through the nullable binding.
 */
package org.nordatra.app.newarch.screen.todoparent.createtask

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Scroller
import android.widget.Toast
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.databinding.FragmentTodoCreateTaskBinding
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.block.BlockAdapter
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.block.BlockUi
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardUI
import org.nordatra.app.newarch.screen.createnewgoal.view.adapter.rewards.RewardsAdapter
import org.nordatra.app.newarch.screen.todo_parent.createtask.CreateTaskContract
import org.nordatra.app.newarch.screen.todo_parent.createtask.CreateTaskPresenter
import org.nordatra.app.newarch.screen.todo_parent.views.SelectColorAndIconDialog
import org.nordatra.app.newarch.screen.todo_parent.views.colors.ColorUI
import unnamed.ImageLoader2
import unnamed.KeyboardUtils
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.base.utils.ext.color
import java.util.Calendar
import java.util.Date

class CreateTaskFragment :
    BaseMvpFullBottomSheetFragment<CreateTaskContract.View, CreateTaskContract.Presenter>(
        R.id.darkBg,
        R.layout.layout_bottomsheet_dialog_container_parent,
        R.id.behaviorView
    ),
    CreateTaskContract.View {

    /**
     * Created lazily on first access, which reads task and canEdit from the arguments at that
     * moment, so the arguments must already be set, as newInstance does.
     */
    override val presenter: CreateTaskPresenter by viewModel {
        parametersOf(
            task,
            canEdit,
        )
    }

    // args
    private val canEdit: Boolean by BooleanArgumentDelegate(EXTRA_CAN_EDIT, null)

    /**
     * Null when newInstance was given no task, because the key is then never written to the
     * Bundle.
     */
    private val task: Task? by TaskArgumentDelegate(EXTRA_CURRENT_TASK, null)

    private var binding: FragmentTodoCreateTaskBinding? = null
    private var rewardsAdapter: RewardsAdapter? = null
    private var blocksAdapter: BlockAdapter? = null
    /**
     * Activity soft-input mode captured in onCreate so that onDestroy can put it back after this
     * sheet has switched it to adjust-pan.
     */
    private var savedSoftInputMode: Int = 0

    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { button, isChecked -> onCheckedChanged(button, isChecked) }

    /**
     * Implemented by the target fragment to learn that the task was saved; closeSuccess calls it
     * just before dismissing.
     */
    interface ResultListener {
        fun onFinished()
    }

    override fun onCreateContentView(view: View) {
        // Every later view access goes through this binding until onDestroyView clears it.
        binding = FragmentTodoCreateTaskBinding.bind(view)
    }

    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_todo_create_task


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping or dragging outside the focused field hides the keyboard; the listener returns
        // false, so the touch is not consumed.
        view.setOnTouchListener { v, event -> onRootTouch(v, event) }
        binding?.addDescriptionButton?.setOnClickListener { onAddDescriptionClick(it) }
        binding?.dateRepeatButton?.setOnClickListener { onAddDateAndRepeatClick(it) }
        binding?.switchRepeat?.setOnCheckedChangeListener(checkedChangeListener)
        binding?.selectDateRepeatButton?.setOnClickListener { onStartDateClick(it) }
        // Sends the whole title to the presenter after each edit; a null Editable is sent as an
        // empty string. The watcher also fires when showTask calls setText, so loaded values reach
        // the presenter this way too.
        binding?.taskNameEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.setTaskTitle(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // ignore
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ignore
            }
        })
        binding?.descriptionEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.setTaskDescription(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // ignore
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ignore
            }
        })
        // The movement method, Scroller and scroll bar let the description scroll its own text
        // inside the sheet; onScrollTouch keeps the parent from taking the gesture.
        binding?.descriptionEditText?.movementMethod = ScrollingMovementMethod()
        binding?.descriptionEditText?.setScroller(Scroller(requireContext()))
        binding?.descriptionEditText?.isVerticalScrollBarEnabled = true
        binding?.descriptionEditText?.setOnTouchListener { v, event -> onScrollTouch(v, event) }
        binding?.doneButton?.setOnClickListener { onDoneClick(it) }
        binding?.chooseIcon?.setOnClickListener { onChooseIconClick(it) }
        binding?.deleteButton?.setOnClickListener { onDeleteClick(it) }
        binding?.progress?.background = MagicProgressDrawable(
            view.context,
            view.context.color(org.nordatra.tenetds.R.color.deep_001)
        )
        setupRewardsList()
        setupBlocksList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved before it is overridden; adjust-pan moves the window up for the keyboard instead
        // of resizing the layout.
        savedSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().window.setSoftInputMode(savedSoftInputMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        binding = null
    }

    private fun onCheckedChanged(v: CompoundButton, b: Boolean) {
        presenter.onChangeRepeatVisibility(b)
    }

    /**
     * Returns null when the vector drawable cannot be created. The ColorStateList has a single
     * empty state set, which matches every state, so the colour applies whether the view is
     * pressed, enabled or neither.
     */
    private fun createTintedBackground(color: Int): Drawable? {
        return VectorDrawableCompat.create(
            requireContext().resources,
            org.nordatra.app.R.drawable.bg_rounded_blue_8dp,
            null
        )?.also {
            DrawableCompat.setTintList(
                it, ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(color)
                )
            )
        }
    }

    /**
     * Works only while an EditText has focus and the touch is an UP or MOVE event, so a plain
     * tap-down never hides the keyboard.
     */
    private fun onRootTouch(v: View, event: MotionEvent): Boolean {
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {
                if (currentFocus is EditText) {
                    val outLocations = IntArray(2)
                    currentFocus.getLocationOnScreen(outLocations)
                    // Maps the screen touch into the field's parent coordinates. For example, with
                    // left=40, the field at screen x=100 and rawX=90, x is 30, which is less than
                    // 40, so the touch counts as outside.
                    val x = event.rawX + currentFocus.left - outLocations[0]
                    val y = event.rawY + currentFocus.top - outLocations[1]
                    if (x < currentFocus.left
                        || x > currentFocus.right
                        || y < currentFocus.top
                        || y > currentFocus.bottom
                    ) {
                        // when input clicked outside of edit text
                        KeyboardUtils.hideKeyboard(currentFocus)
                        currentFocus.clearFocus()
                    }
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onDeleteClick(view: View) {
        presenter.onClickDeleteTask()
    }

    private fun onAddDescriptionClick(view: View) {
        presenter.addDescription()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onAddDateAndRepeatClick(view: View) {
        presenter.addDateAndRepeat()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onStartDateClick(view: View) {
        presenter.onClickStartDate()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onScrollTouch(view: View, motionEvent: MotionEvent): Boolean {
        // While the finger is down, parents may not intercept, so scrolling the description does
        // not drag the sheet. ACTION_MASK strips the pointer index, and UP hands control back.
        view.parent.requestDisallowInterceptTouchEvent(true)
        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    private fun onDoneClick(view: View) {
        // -1 when no reward is picked.
        presenter.createOrUpdateTask(rewardsAdapter?.getSelectedAward() ?: -1)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onChooseIconClick(view: View) {
        presenter.onClickSelectIcons()
    }

    private fun setupBlocksList() {
        val context = binding?.recyclerDays?.context
            ?: throw IllegalArgumentException("Required value was null.")
        // The callback reads the blocksAdapter field when it runs. The field is assigned on this
        // line before any item can be clicked, so the current selection is sent.
        blocksAdapter = BlockAdapter(context, true) {
            presenter.onSelectRepeatDayItem(blocksAdapter?.getSelectedBlocks().orEmpty())
        }
        // A row-direction Flexbox that wraps lays the day blocks out left to right and starts a
        // new line when the width runs out.
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW        // main axis
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.flexWrap = FlexWrap.WRAP                  // case when it's necessary to move
        binding?.recyclerDays?.layoutManager = layoutManager
        binding?.recyclerDays?.adapter = blocksAdapter
    }

    private fun setupRewardsList() {
        rewardsAdapter = RewardsAdapter(requireContext())
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexDirection = FlexDirection.ROW         // main axis
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.flexWrap = FlexWrap.WRAP                  // case when it's necessary to move
        binding?.recyclerRewards?.layoutManager = layoutManager
        binding?.recyclerRewards?.adapter = rewardsAdapter
    }

    /**
     * DatePicker months start at 0, as Calendar's do. Only the date fields are set, so the time of
     * day stays at now: picking 5 March at 14:30 gives 5 March 14:30.
     */
    private fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val startDate = Calendar.getInstance()
        startDate.set(year, month, dayOfMonth)
        presenter.onDateSelected(startDate.time)
    }

    // REGION Implementation of CreateTaskContract.View
    override fun closeSuccess() {
        // The target fragment is notified only if it implements ResultListener; the sheet is
        // dismissed either way.
        val listener = targetFragment
        if (listener is ResultListener) {
            listener.onFinished()
        }
        dismiss()
    }

    override fun enableDescription(isShown: Boolean) {
        // Showing the field hides its "add" button and hiding it shows the button, so only one of
        // the pair is visible at a time.
        binding?.descriptionEditText?.isVisible = isShown
        binding?.addDescriptionButton?.isVisible = !isShown
    }

    override fun enableDateRepeat(isShown: Boolean) {
        // Date and repeat sections toggle together, and the button that opens them is shown only
        // while they are hidden.
        binding?.dateLayout?.isVisible = isShown
        binding?.repeatLayout?.isVisible = isShown
        binding?.dateRepeatButton?.isVisible = !isShown
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun setRewards(rewards: List<RewardUI>) {
        rewardsAdapter?.setItems(rewards)
    }

    override fun showProgress(isShown: Boolean) {
        binding?.progressLayout?.isVisible = isShown
    }

    override fun enableEdit(canEdit: Boolean) {
        // Title and button texts change only in edit mode; in create mode the layout's own texts
        // stay. Delete is visible only in edit mode.
        if (canEdit) {
            binding?.screenTitleTextView?.setText(org.nordatra.strings.R.string.edit_task_title)
            binding?.doneButton?.setText(org.nordatra.strings.R.string.todo_parent_save_task)
        }
        binding?.deleteButton?.isVisible = canEdit
    }

    override fun close() {
        dismiss()
    }

    override fun setStartDate(date: String) {
        binding?.selectDateRepeatButton?.text = date
    }

    /**
     * Opens on currentDate; days before minDate are disabled through the picker's minimum, given
     * in epoch milliseconds.
     */
    override fun showDatePicker(minDate: Date, currentDate: Date) {
        val startCalendar = Calendar.getInstance()
        startCalendar.time = currentDate
        DatePickerDialog(
            requireContext(),
            org.nordatra.app.R.style.DatePickerStyle,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                onDateSet(
                    view,
                    year,
                    month,
                    dayOfMonth
                )
            },
            startCalendar.get(Calendar.YEAR),
            startCalendar.get(Calendar.MONTH),
            startCalendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            datePicker.minDate = minDate.time
        }.show()
    }

    override fun enableDoneButton(isEnabled: Boolean) {
        binding?.doneButton?.isEnabled = isEnabled
    }

    override fun showTask(task: Task) {
        // Color.parseColor throws IllegalArgumentException if task.color is not a form it accepts,
        // such as "#RRGGBB". The setText calls trigger the text watchers.
        updateChangeIconBlock(task.icon, Color.parseColor(task.color))
        binding?.taskNameEditText?.setText(task.title)
        binding?.descriptionEditText?.setText(task.description)
    }

    override fun updateChangeIconBlock(iconUrl: String, backgroundColor: Int) {
        binding?.chooseIcon?.background = createTintedBackground(backgroundColor)
        binding?.iconImage?.let {
            ImageLoader2.loadImage(iconUrl, it)
        }
    }

    override fun setRepeatDayBlocks(blocks: List<BlockUi>) {
        blocksAdapter?.setItems(blocks)
    }

    override fun showRepeatDayBlock(isShown: Boolean) {
        binding?.recyclerDays?.isVisible = isShown
    }

    override fun showSelectIconsAndColorDialog(icons: List<List<String>>, colors: List<ColorUI>) {
        val colorIconDialog = SelectColorAndIconDialog(requireContext())
        colorIconDialog.setColorAndIcons(icons, colors)
        // A pick without an icon is dropped, so the presenter only ever receives a colour together
        // with an icon.
        colorIconDialog.callback = { colorUI, icon -> if (icon != null) presenter.colorAndIconSelected(colorUI, icon) }
        colorIconDialog.show()
    }
    // ENDREGION

    companion object Factory {
        private const val EXTRA_CURRENT_TASK = "extra_task"
        private const val EXTRA_CAN_EDIT = "can_edit"

        /**
         * The task is stored as Serializable only when it is non-null. A missing key then makes
         * TaskArgumentDelegate return its null default.
         */
        fun newInstance(task: Task?, canEdit: Boolean): CreateTaskFragment = CreateTaskFragment()
            .apply {
                arguments = Bundle().apply {
                    if (task != null) {
                        putSerializable(EXTRA_CURRENT_TASK, task)
                    }
                    putBoolean(EXTRA_CAN_EDIT, canEdit)
                }
            }
    }
}
