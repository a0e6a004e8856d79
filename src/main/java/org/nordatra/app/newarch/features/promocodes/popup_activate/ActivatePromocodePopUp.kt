/*
 * Bottom-sheet popup where the user enters a promo code. It acts as the passive view of a
 * presenter: the presenter calls showActivateScreen, showProgressBar, showSuccessScreen or
 * showErrorScreen, and each one swaps between the input block and the info block with a fade. User
 * actions go back through presenter callbacks. Each screen method records its analytics name in
 * screenAction and tracks it, and dismissal later tracks that name with a "_close" suffix.
 */
package org.nordatra.app.newarch.features.promocodes.popup_activate

import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.utils.extensions.NavigationUtils
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.uikit.extensions.showKeyboard
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivatePromocodePopUp : BaseMvpFullBottomSheetFragment<PromocodePopUpContract.View, PromocodePopUpContract.Presenter>(),
    PromocodePopUpContract.View {

    /**
     * Obtained as a Koin-scoped ViewModel, so it outlives configuration changes while the fragment
     * view is rebuilt.
     */
    override val presenter: ActivatePromocodePopUpPresenter by viewModel()
    private val analyticsTracker: AnalyticsTracker by inject()
    /**
     * Last screen tracked. It is read by onDismissed, so each screen method must set it before
     * dismissal can happen.
     */
    private var screenAction = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_activate_popup_bottom_sheet
    }

    /**
     * The info block is shared with the error screen, so every element whose look differs between
     * the two (icon, label, buttons) is set explicitly here.
     */
    override fun showSuccessScreen() {
        hideView(requireView().findViewById(R.id.activate_block))
        requireView().findViewById<AppCompatImageView>(R.id.icon_info)
            ?.setImageResource(R.drawable.additional_instruction_ok)
        requireView().findViewById<TextView>(R.id.label_info)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_info)?.setText(R.string.child_info_14)
        requireView().findViewById<AppCompatButton>(R.id.buttonRetry)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.buttonClose)?.visibility = View.VISIBLE

        val infoBlock: LinearLayout = requireView().findViewById(R.id.info_block)
        showView(infoBlock)

        requireView().findViewById<TextView>(R.id.buttonClose)?.setThrottleOnClickListener {
            presenter.onCloseClicked()
        }

        // After this, dismissing tracks "screen_activate_promo_code_success_close".
        screenAction = successScreenAction
        track(successScreenAction)
    }

    override fun showErrorScreen() {
        hideView(requireView().findViewById(R.id.activate_block))
        requireView().findViewById<AppCompatImageView>(R.id.icon_info)
            ?.setImageResource(R.drawable.additional_instruction_popup_warning)
        requireView().findViewById<TextView>(R.id.label_info)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title_info)?.setText(R.string.promo_09)
        requireView().findViewById<TextView>(R.id.buttonClose)?.visibility = View.GONE
        requireView().findViewById<AppCompatButton>(R.id.buttonRetry)?.setText(R.string.safe_areas_retry)
        requireView().findViewById<AppCompatButton>(R.id.buttonRetry)?.visibility = View.VISIBLE

        val infoBlock: LinearLayout = requireView().findViewById(R.id.info_block)
        showView(infoBlock)

        // The listener is set again on every call to showErrorScreen, replacing the previous one
        // rather than stacking handlers.
        requireView().findViewById<AppCompatButton>(R.id.buttonRetry)?.setThrottleOnClickListener {
            track("screen_activate_promo_code_error_next")
            presenter.onRetryButtonClicked()
        }

        screenAction = errorScreenAction
        track(errorScreenAction)
    }

    /**
     * Swaps the activate button for the spinner; showActivateScreen swaps them back.
     */
    override fun showProgressBar() {
        requireView().findViewById<AppCompatButton>(R.id.buttonActivate)?.visibility = View.GONE
        requireView().findViewById<MaterialProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun showActivateScreen() {

        hideView(requireView().findViewById(R.id.info_block))

        val activateBlock: LinearLayout = requireView().findViewById(R.id.activate_block)
        showView(activateBlock)

        requireView().findViewById<AppCompatButton>(R.id.buttonActivate)?.visibility = View.VISIBLE
        requireView().findViewById<MaterialProgressBar>(R.id.progressBar)?.visibility = View.GONE

        // Pressing the button tracks the "next" event, then sends the field text to the presenter.
        // The Enter key below submits without tracking.
        requireView().findViewById<AppCompatButton>(R.id.buttonActivate)?.setThrottleOnClickListener {
            track("screen_activate_promo_code_next")
            presenter.onEnteredCode(requireView().findViewById<EditText>(R.id.input_code)?.text?.toString().toString())
        }
        requireView().findViewById<EditText>(R.id.input_code)?.setOnKeyListener { _, _, keyEvent ->
            if (KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && keyEvent.action == KeyEvent.ACTION_DOWN) {
                presenter.onEnteredCode(requireView().findViewById<EditText>(R.id.input_code).text.toString())
            }
            // Returning false leaves the key event unconsumed, so the EditText still gets its
            // normal handling.
            false
        }

        // Give the layout time to settle before opening the keyboard
        CoroutineScope(Dispatchers.Main).launch {
            delay(300L)
            // view?. makes this a no-op if the view is gone by the time the delay ends.
            view?.findViewById<EditText>(R.id.input_code)?.showKeyboard()
        }

        screenAction = activateScreenAction
        track(activateScreenAction)
    }

    override fun closePopUp() {
        dismiss()
        // Runs after dismiss(), so the relaunch happens only if the fragment is still attached to
        // a context.
        context?.let {
            NavigationUtils.relaunchApplication(it)
        }
    }

    override fun onDismissed() {
        super.onDismissed()
        // Yields names such as "screen_activate_promo_code_error_close", depending on the last
        // screen shown.
        track("${screenAction}_close")
    }

    private fun track(action: String) {
        analyticsTracker.track(
            AnalyticsEvent.Empty(action, true, true)
        )
    }

    /**
     * Only fades alpha to zero. Visibility is not changed, so the view keeps its layout space.
     */
    private fun hideView(v: View) {
        v.animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(0f)
            .start()
    }

    private fun showView(v: View) {
        v.visibility = View.VISIBLE
        // Resetting alpha first makes the fade start from transparent even when the view was
        // already visible.
        v.alpha = 0f
        v.animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(1f)
            .start()
    }

    /**
     * Implements KoinComponent so isAvailable can resolve Preferences without a fragment instance.
     */
    companion object: KoinComponent {
        private const val activateScreenAction = "screen_activate_promo_code"
        private const val TAG = "activate_promocode_popup"

        private const val successScreenAction = "screen_activate_promo_code_success"
        private const val errorScreenAction = "screen_activate_promo_code_error"

        // Offered only when the app was installed from a Xiaomi store
        fun isAvailable(): Boolean {
            // Lazy Koin delegate, resolved when pref is first read on the next line.
            val pref: Preferences by inject()
            // Available only when the recorded installer package equals one of these two names
            // exactly.
            return pref.getPackageInstaller() in arrayOf("com.xiaomi.mipicks", "com.miui.packageinstaller")
        }

        fun show(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            val fragment = ActivatePromocodePopUp()
            // Added as an ordinary fragment over the activity's content view rather than as a
            // shown dialog. The back-stack entry lets Back pop it.
            fm
                .beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .addToBackStack(TAG)
                .commit()
        }
    }
}
