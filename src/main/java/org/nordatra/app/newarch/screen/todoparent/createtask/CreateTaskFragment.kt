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
import unnamed.ColorIconDialog
import unnamed.ColorUi
import unnamed.DateTimeUtils
import unnamed.ImageLoader2
import unnamed.KeyboardUtils
import unnamed.Reward
import unnamed.RewardsAdapter
import unnamed.RewardsView
import unnamed.SelectableItem
import unnamed.Task
import unnamed.TaskEditBinding
import unnamed.TaskEditPresenter
import unnamed.TaskSelectAdapter
import unnamed.TintedBackgroundDrawable
import unnamed.getColorCompat
import java.util.Calendar
import java.util.Date

class CreateTaskFragment :
    BaseMvpFullBottomSheetFragment<RewardsView, Any>(
        R.id.darkBg,
        R.layout.layout_bottomsheet_dialog_container_parent,
        R.id.behaviorView
    ),
    RewardsView {

    /**
     * Created lazily on first access, so arguments must already be attached; both values are read
     * from them at that moment.
     */
    private val viewModel: TaskEditPresenter by viewModel {
        parametersOf(
            task,
            canEdit,
        )
    }

    // args
    private val canEdit: Boolean by BooleanArgumentDelegate(EXTRA_CAN_EDIT, null)

    /**
     * Null when newInstance got no task, since the key is then never written.
     */
    private val task: Task? by TaskArgumentDelegate(EXTRA_CURRENT_TASK, null)

    /**
     * Valid only between bindViews and onDestroyView; every access is null-safe, so calls after
     * the view is gone do nothing.
     */
    private var binding: TaskEditBinding? = null
    private var rewardsAdapter: RewardsAdapter? = null
    private var blocksAdapter: TaskSelectAdapter? = null
    /**
     * Holds the activity's mode from before this fragment changed it, so onDestroy can put it
     * back.
     */
    private var savedSoftInputMode: Int = 0

    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { button, isChecked -> onCheckedChanged(button, isChecked) }

    interface ResultListener {
        fun onFinished()
    }

    override fun bindViews(view: View) {
        binding = TaskEditBinding.bind(view)
    }

    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_todo_create_task

    override fun getPresenter(): TaskEditPresenter = viewModel

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches on the root clear focus from an edited field; the handler returns false, so the
        // event still reaches other views.
        view.setOnTouchListener { v, event -> onRootTouch(v, event) }
        binding?.addDescriptionButton?.setOnClickListener { onCancelClick(it) }
        binding?.dateRepeatButton?.setOnClickListener { onSaveClick(it) }
        binding?.switchRepeat?.setOnCheckedChangeListener(checkedChangeListener)
        binding?.selectDateRepeatButton?.setOnClickListener { onDeleteClick(it) }
        binding?.taskNameEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                getPresenter().onTitleChanged(s?.toString() ?: "")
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
                getPresenter().onDescriptionChanged(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // ignore
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // ignore
            }
        })
        // Lets the description scroll inside its own bounds; onScrollTouch keeps the parent from
        // taking the drag.
        binding?.descriptionEditText?.movementMethod = ScrollingMovementMethod()
        binding?.descriptionEditText?.setScroller(Scroller(requireContext()))
        binding?.descriptionEditText?.isVerticalScrollBarEnabled = true
        binding?.descriptionEditText?.setOnTouchListener { v, event -> onScrollTouch(v, event) }
        binding?.doneButton?.setOnClickListener { onIconClick(it) }
        binding?.chooseIconLayout?.setOnClickListener { onDateClick(it) }
        binding?.deleteButton?.setOnClickListener { onFooterClick(it) }
        binding?.progress?.background = TintedBackgroundDrawable(
            view.context,
            view.context.getColorCompat(org.nordatra.tenetds.R.color.deep_001)
        )
        setupRewardsList()
        setupBlocksList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be read before the next line overwrites it, or the restore in onDestroy would keep
        // ADJUST_PAN.
        savedSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the mode shared with the activity; without this, later screens would keep
        // ADJUST_PAN.
        requireActivity().window.setSoftInputMode(savedSoftInputMode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onCheckedChanged(v: CompoundButton, b: Boolean) {
        getPresenter().setRepeat(b)
    }

    /**
     * Returns null if the vector cannot be inflated, leaving the layout with no background.
     */
    private fun createTintedBackground(color: Int): Drawable? {
        return VectorDrawableCompat.create(
            requireContext().resources,
            org.nordatra.app.R.drawable.bg_rounded_blue_8dp,
            null
        )?.also {
            // A single empty state set matches every state, so the color applies whether pressed,
            // focused or idle.
            DrawableCompat.setTintList(
                it, ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(color)
                )
            )
        }
    }

    private fun onRootTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_UP and ACTION_MOVE count; a lone ACTION_DOWN never hides the keyboard.
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {
                if (currentFocus is EditText) {
                    val outLocations = IntArray(2)
                    currentFocus.getLocationOnScreen(outLocations)
                    // Converts the screen coordinate to the field's parent coordinates. With the
                    // field at screen x 100, left 20 and rawX 50, x = 50 + 20 - 100 = -30, which
                    // is left of 20 and so outside.
                    val x = event.rawX + currentFocus.left - outLocations[0]
                    val y = event.rawY + currentFocus.top - outLocations[1]
                    if (x < currentFocus.left
                        || x > currentFocus.right
                        || y < currentFocus.top
                        || y > currentFocus.bottom
                    ) {
                        // when input clicked outside of edit text
                        KeyboardUtils.hideKeyboard(currentFocus)
                        // Without this the field keeps focus and the cursor even though the
                        // keyboard is gone.
                        currentFocus.clearFocus()
                    }
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onFooterClick(view: View) {
        getPresenter().footerClick()
    }

    private fun onCancelClick(view: View) {
        getPresenter().cancelClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onSaveClick(view: View) {
        getPresenter().saveClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onDeleteClick(view: View) {
        getPresenter().deleteClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onScrollTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Stops the parent from taking the gesture while the description is touched, so its text
        // scrolls.
        view.parent.requestDisallowInterceptTouchEvent(true)
        // ACTION_MASK strips the pointer index, so a multi-touch event still matches ACTION_UP.
        when (motionEvent.action and MotionEvent.ACTION_MASK) {
            // Gives the parent its interception back once the finger lifts.
            MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    private fun onIconClick(view: View) {
        getPresenter().iconClick(
            rewardsAdapter?.selectedPosition() ?: RecyclerView.NO_POSITION
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onDateClick(view: View) {
        getPresenter().dateClick()
    }

    private fun setupBlocksList() {
        val context = binding?.recyclerDays?.context
            ?: throw IllegalArgumentException("Required value was null.")
        blocksAdapter = TaskSelectAdapter(context, true) {
            // blocksAdapter is read when the callback fires, by which time it has been assigned.
            getPresenter().onBlocksSelected(blocksAdapter?.selectedItems.orEmpty())
        }
        val layoutManager = FlexboxLayoutManager(requireContext())
        // Items run in rows and wrap onto new lines when a row is full.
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

    private fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // getInstance keeps the current time of day; only year, month (0-based, as DatePicker
        // gives it) and day are replaced.
        val startDate = Calendar.getInstance()
        startDate.set(year, month, dayOfMonth)
        getPresenter().onDateSelected(startDate.time)
    }

    // REGION Implementation of RewardsView
    override fun showLoader() {
        // The caller is told only if its target fragment implements ResultListener; the sheet is
        // dismissed either way.
        val listener = targetFragment
        if (listener is ResultListener) {
            listener.onFinished()
        }
        dismiss()
    }

    override fun setProgressVisible(isShown: Boolean) {
        binding?.descriptionEditText?.isVisible = isShown
        binding?.addDescriptionButton?.isVisible = !isShown
    }

    override fun setHeaderVisible(isShown: Boolean) {
        binding?.dateLayout?.isVisible = isShown
        binding?.repeatLayout?.isVisible = isShown
        binding?.dateRepeatButton?.isVisible = !isShown
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showRewards(rewards: List<Reward>) {
        rewardsAdapter?.setRewards(rewards)
    }

    override fun setButtonEnabled(isShown: Boolean) {
        binding?.progressLayout?.isVisible = isShown
    }

    override fun setEditable(canEdit: Boolean) {
        if (canEdit) {
            // Texts change only for editing; when false the layout's defaults stay.
            binding?.screenTitle?.setText(org.nordatra.strings.R.string.edit_task_title)
            binding?.doneButton?.setText(org.nordatra.strings.R.string.todo_parent_save_task)
        }
        binding?.deleteButton?.isVisible = canEdit
    }

    override fun close() {
        dismiss()
    }

    override fun showDate(date: String) {
        binding?.selectDateRepeatButton?.text = date
    }

    override fun setDateRange(minDate: Date, currentDate: Date) {
        val startCalendar = Calendar.getInstance()
        // The picker opens on currentDate.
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
            // Earlier dates cannot be picked.
            datePicker.minDate = minDate.time
            // The upper bound is DateTimeUtils.addOneDay(currentDate), not currentDate itself.
            datePicker.maxDate = DateTimeUtils.addOneDay(currentDate).time
        }.show()
    }

    override fun setEnabledState(isEnabled: Boolean) {
        binding?.doneButton?.isEnabled = isEnabled
    }

    override fun showTask(task: Task) {
        // Color.parseColor throws IllegalArgumentException if colorHex is not a valid color
        // string.
        showIcons(task.iconUrl(), Color.parseColor(task.colorHex()))
        binding?.taskNameEditText?.setText(task.title)
        binding?.descriptionEditText?.setText(task.description())
    }

    override fun showIcons(iconUrl: String, backgroundColor: Int) {
        binding?.chooseIconLayout?.background = createTintedBackground(backgroundColor)
        binding?.iconImage?.let {
            ImageLoader2.load(iconUrl, it)
        }
    }

    override fun showBlocks(blocks: List<SelectableItem>) {
        blocksAdapter?.setItems(blocks)
    }

    override fun setSubmitVisible(isShown: Boolean) {
        binding?.recyclerDays?.isVisible = isShown
    }

    override fun showIconColors(icons: List<List<String>>, colors: List<ColorUi>) {
        val colorIconDialog = ColorIconDialog(requireContext())
        colorIconDialog.setColorsAndIcons(icons, colors)
        colorIconDialog.setOnIconSelected { colorUI, icon -> getPresenter().onIconSelected(colorUI, icon) }
        colorIconDialog.show()
    }
    // ENDREGION

    companion object Factory {
        private const val EXTRA_CURRENT_TASK = "extra_task"
        private const val EXTRA_CAN_EDIT = "can_edit"

        fun newInstance(task: Task?, canEdit: Boolean): CreateTaskFragment = CreateTaskFragment()
            .apply {
                arguments = Bundle().apply {
                    // A null task is left out of the bundle, so the delegate falls back to its
                    // null default.
                    if (task != null) {
                        putSerializable(EXTRA_CURRENT_TASK, task)
                    }
                    // Always written, so BooleanArgumentDelegate never hits a missing key for this
                    // fragment.
                    putBoolean(EXTRA_CAN_EDIT, canEdit)
                }
            }
    }
}
