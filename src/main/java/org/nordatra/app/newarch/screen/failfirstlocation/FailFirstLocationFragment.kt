/*
 * Shows the screen for a failed first location search, with a blurred bottom background and three
 * buttons that forward to a Koin-injected presenter: retry search, open support and trash.
 * onCreateView inflates the binding, and every later callback uses it, so they all depend on
 * onCreateView having run first. Blurring runs only between onStart and onStop. When the presenter
 * asks for a relaunch, the app restarts from the launcher with the current task cleared.
 */
package org.nordatra.app.newarch.screen.failfirstlocation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.databinding.FragmentAwaitFirstLocationFailBinding
import org.nordatra.base.mvp.BaseMvpFragment

class FailFirstLocationFragment : BaseMvpFragment<FailFirstLocationContract.View, FailFirstLocationPresenter>(),
    FailFirstLocationContract.View {

    /**
     * Accessing this before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var bindings: FragmentAwaitFirstLocationFailBinding

    override val presenter: FailFirstLocationPresenter by viewModel()

    /** The child is gone: the app starts over from the launcher, in a new task. */
    override fun relaunch() {
        val activity = requireActivity()
        // The clear-task flag is added on top of whatever flags createIntentWithFlags already
        // sets.
        activity.startActivity(
            LauncherActivity.createIntentWithFlags(activity, false).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
        View {
        bindings = FragmentAwaitFirstLocationFailBinding.inflate(inflater)
        return bindings.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopBlurring in onStop, so blurring runs only while the fragment is visible.
        bindings.ivBottomFailBg.startBlurring()
    }

    override fun onStop() {
        super.onStop()
        bindings.ivBottomFailBg.stopBlurring()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.btnRetrySearch.setOnClickListener { onPrimaryClick(it) }
        bindings.tvCharSupport.setOnClickListener { onSecondaryClick(it) }
        bindings.ivBottomFailBg.setUnderneathView(bindings.pingoLayout)
        bindings.trashButton.setOnApplyWindowInsetsListener { v, insets ->
            onApplyInsets(v, insets)
        }
        bindings.trashButton.setOnClickListener { onTertiaryClick(it) }
    }

    private fun onPrimaryClick(it: View) {
        presenter.onSearchClick()
    }

    private fun onSecondaryClick(it: View) {
        presenter.onShowIntercome()
    }

    private fun onTertiaryClick(it: View) {
        presenter.onTrashClick()
    }

    // Shifts the view below the status bar once, then stops listening
    private fun onApplyInsets(v: View, windowInsets: WindowInsets): WindowInsets {
        val params = v.layoutParams as ViewGroup.MarginLayoutParams
        // The inset adds to the layout's margin: a 16 px margin with a 24 px status bar becomes 40
        // px. Later dispatches would keep adding, to 64 px and beyond, which is why the listener
        // is removed next.
        params.topMargin += windowInsets.systemWindowInsetTop
        bindings.trashButton.setOnApplyWindowInsetsListener(null)
        return windowInsets
    }

    companion object Factory {
        /**
         * The screen takes no arguments, so no bundle is set.
         */
        fun newInstance(): FailFirstLocationFragment = FailFirstLocationFragment()
    }
}
