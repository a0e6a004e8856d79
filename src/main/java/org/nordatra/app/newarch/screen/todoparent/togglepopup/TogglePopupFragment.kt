package org.nordatra.app.newarch.screen.todoparent.togglepopup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R.string
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppConfig
import unnamed.FragmentToggleTodoBinding
import unnamed.TodoSettingsPresenter
import unnamed.TodoView
import unnamed.viewBinding

class TogglePopupFragment : BaseMvpFragment<TodoView, Any>(), TodoView {


    /**
     * Every access uses ?., so view updates that arrive while it is null do nothing.
     */
    private val binding by viewBinding(FragmentToggleTodoBinding::bind)
    override val presenter: TodoSettingsPresenter by viewModel()
    /**
     * Supplies the argument used to format the description text.
     */
    private val settings: AppConfig by inject()

    /**
     * Setting isChecked here fires the change listener from onViewCreated when the value differs,
     * so presenter.toggleAutoTasks is called back with that value.
     */
    override fun setSwitchChecked(isChecked: Boolean) {
        binding?.autoTasksSwitch?.isChecked = isChecked
    }

    override fun setProgressShown(isShown: Boolean) {
        // The spinner and its overlay are always shown or hidden together.
        binding?.progress?.isVisible = isShown
        binding?.progressOverlay?.isVisible = isShown
    }

    override fun isBackHandled(): Boolean = true

    override fun isCancelable(): Boolean = true

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun setButtonShown(isShown: Boolean) {
        binding?.actionButton?.isVisible = isShown
    }

    /**
     * Like setSwitchChecked, a changed value triggers presenter.toggleTodo.
     */
    override fun setOptionChecked(isChecked: Boolean) {
        binding?.todoSwitch?.isChecked = isChecked
    }

    /**
     * If no target fragment is set, or it does not implement TogglePopupListener, the call is
     * silently dropped.
     */
    override fun showError() {
        (targetFragment as? TogglePopupListener)?.onError()
    }

    override fun close() {
        (targetFragment as? TogglePopupListener)?.onClose()
    }

    /**
     * Consumes the back press and has the same effect as the close button: pending changes go to
     * applyIfChanged.
     */
    override fun handleBackPressed(): Boolean {
        presenter.applyIfChanged()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is later bound from this root view through FragmentToggleTodoBinding::bind.
        return inflater.inflate(R.layout.fragment_toggle_todo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shift the header below the status bar
        val initialTopMargin = (binding?.header?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // The margin is captured once, so repeated insets passes don't stack: a 16px margin with a
        // 24px inset gives 40px each time.
        binding?.header?.setOnApplyWindowInsetsListener { v, windowInsets ->
            (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin = initialTopMargin + windowInsets.systemWindowInsetTop
            // The insets are returned unconsumed, so other views still receive them.
            return@setOnApplyWindowInsetsListener windowInsets
        }
        binding?.closeButton?.setOnClickListener {
            presenter.applyIfChanged()
        }
        binding?.todoSwitch?.setOnCheckedChangeListener { _, isChecked ->
            presenter.toggleTodo(isChecked)
        }
        binding?.autoTasksSwitch?.setOnCheckedChangeListener { _, isChecked ->
            presenter.toggleAutoTasks(isChecked)
        }
        binding?.descriptionText?.text = getString(string.todo_settings_2_new, settings.todoSettingsArg())
    }

    interface TogglePopupListener {
        fun onError()
        fun onClose()
    }

    companion object {
        /**
         * showError and close only reach a caller that sets itself as the target fragment.
         */
        fun create(): TogglePopupFragment {
            return TogglePopupFragment()
        }
    }
}
