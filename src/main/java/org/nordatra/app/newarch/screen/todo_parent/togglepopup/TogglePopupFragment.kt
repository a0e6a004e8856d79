/*
 * Shows a settings screen with two switches and hands every user change to the injected presenter,
 * which in turn drives this view through the contract methods: progress overlay, switch states,
 * visibility of the auto-task row and error toasts. The view properties are getters that call
 * requireView() on each access, so they only work while the fragment's view exists. Results go
 * back to the target fragment through Callback, and back presses are routed to the presenter.
 */
package org.nordatra.app.newarch.screen.todo_parent.togglepopup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.MagicProgressDrawable
import org.koin.androidx.viewmodel.ext.android.viewModel

class TogglePopupFragment : BaseMvpFragment<TogglePopupContract.View, TogglePopupContract.Presenter>(),
        TogglePopupContract.View {
    /**
     * Resolved through Koin's viewModel delegate, which reads the definition registered in
     * TogglePopupModule.
     */
    override val presenter: TogglePopupPresenter by viewModel()

    // The views of fragment_toggle_todo.
    private val progress: View get() = requireView().findViewById(R.id.progress)
    private val progressLayout: View get() = requireView().findViewById(R.id.progressLayout)
    private val toolbar: View get() = requireView().findViewById(R.id.toolbar)
    private val backButton: View get() = requireView().findViewById(R.id.backButton)
    private val switch1: SwitchCompat get() = requireView().findViewById(R.id.switch1)
    private val switch2: SwitchCompat get() = requireView().findViewById(R.id.switch2)
    private val layoutSwitchAutoTask: View get() = requireView().findViewById(R.id.layoutSwitchAutoTask)
    private val divider: View get() = requireView().findViewById(R.id.divider)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_toggle_todo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progress.background = MagicProgressDrawable(view.context, view.context.color(R.color.clear_white))

        // Read once, before any insets arrive, so each inset pass adds to the base margin instead
        // of stacking: a base of 8 with an inset of 24 stays 32 on every dispatch rather than
        // growing to 56.
        val initialTopMargin = (toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        toolbar.setOnApplyWindowInsetsListener { v, insets ->
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            mlp.topMargin = initialTopMargin + insets.systemWindowInsetTop

            // Returned unchanged, so the insets are not consumed here and can still reach other
            // views.
            insets
        }

        backButton.setOnClickListener {
            presenter.onBackPressed()
        }

        // SwitchCompat also calls this listener when checkedDisableSwitch changes isChecked in
        // code, so presenter-driven updates are passed back to the presenter as well.
        switch1.setOnCheckedChangeListener { _, b ->
            presenter.disableTodo(b)
        }

        switch2.setOnCheckedChangeListener { _, b ->
            presenter.toggleAutoTask(b)
        }

    }

    override fun showProgress(isShown: Boolean) {
        progressLayout.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun checkedAutoTaskSwitch(isChecked: Boolean) {
        switch2.isChecked = isChecked
    }

    override fun checkedDisableSwitch(isChecked: Boolean) {
        switch1.isChecked = isChecked
    }

    override fun showAutoTaskSettings(isShown: Boolean) {
        layoutSwitchAutoTask.visibility = if (isShown) View.VISIBLE else View.GONE
        divider.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when there is no target fragment or it does not implement Callback.
     */
    override fun closeWithTodoToggle() {
        (targetFragment as? Callback)?.onToggleTodo()
    }

    override fun closeWithRefresh() {
        (targetFragment as? Callback)?.onRefresh()
    }

    /**
     * Returning true marks the back press as consumed, so leaving the screen depends on what the
     * presenter does in onBackPressed.
     */
    override fun handleBackPressed(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun handleBackForFragments() = true
    override fun onBackPressedHandled() = true


    companion object {
        fun newInstance(): TogglePopupFragment {
            val fragment = TogglePopupFragment()
            return fragment
        }
    }

    /**
     * Implemented by the target fragment to receive this screen's results.
     */
    interface Callback {
        fun onToggleTodo()
        fun onRefresh()
    }
}
