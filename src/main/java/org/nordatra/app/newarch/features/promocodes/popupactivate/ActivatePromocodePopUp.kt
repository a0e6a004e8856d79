/*
 * A bottom sheet where the user enters a promo code, with progress, success and error states that
 * the presenter switches between through the view interface. Moving to the entry, success or error
 * state cross-fades iconLayout and contentLayout and re-binds the button handlers for that state.
 * Every view access uses safe calls because the binding exists only between bindViews and
 * onDestroyView. screenName records the current state's analytics name so that the close event is
 * reported under that state. The companion object adds the sheet over the activity content and
 * checks whether the device is restricted.
 */
package org.nordatra.app.newarch.features.promocodes.popupactivate

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ActivatePromocodeBinding
import unnamed.ActivatePromocodePresenter
import unnamed.ActivatePromocodeView
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BuildConfigProvider
import unnamed.MetaInfoRepository
import unnamed.initialize
import unnamed.onClickDebounce
import unnamed.showKeyboard

class ActivatePromocodePopUp : BaseMvpFullBottomSheetFragment<ActivatePromocodeView, Any>(
    org.nordatra.styles.parent.R.id.darkBg,
    org.nordatra.styles.parent.R.layout.layout_bottomsheet_dialog_container_parent,
    org.nordatra.styles.parent.R.id.behaviorView
), ActivatePromocodeView {

    /**
     * Set in bindViews and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: ActivatePromocodeBinding? = null
    private val analyticsTracker: AnalyticsTracker by inject()
    private val promocodeInfo: AppConfig by inject()
    /**
     * Stays empty until a state screen is shown, so closing before then tracks just "_close".
     */
    private var screenName = ""

    override val presenter: ActivatePromocodePresenter by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_activate_popup_bottom_sheet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inserts the configured promo code into the title; if the binding is not yet set, the
        // safe call skips this silently.
        binding?.titleView?.text = getString(org.nordatra.strings.R.string.enter_promocode_popup_success_title_new, promocodeInfo.promocode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun bindViews(view: View) {
        binding = ActivatePromocodeBinding.bind(view)
    }

    override fun showActivateScreen() {
        binding?.contentLayout?.fadeOut()
        binding?.iconLayout?.fadeIn()

        binding?.nextButton?.isVisible = true
        binding?.loader?.isVisible = false

        // The button and the Enter key both pass the field text to the presenter, but only the
        // button click sends an analytics event.
        binding?.nextButton?.onClickDebounce {
            trackEvent("screen_activate_promo_code_next")
            presenter.onCodeEntered(binding?.codeInput?.text.toString())
        }
        // Returning false leaves the key event unconsumed, so the field still handles Enter
        // itself.
        binding?.codeInput?.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                presenter.onCodeEntered(binding?.codeInput?.text.toString())
            }
            false
        }
        // Let the sheet settle before opening the keyboard
        CoroutineScope(Dispatchers.Main).launch {
            // After the 300 ms wait the view may be gone; the safe calls then skip showing the
            // keyboard.
            delay(300)
            binding?.codeInput?.showKeyboard()
        }
        screenName = "screen_activate_promo_code"
        trackEvent(screenName)
    }

    override fun showInProgress() {
        binding?.nextButton?.isVisible = false
        binding?.loader?.isVisible = true
    }

    override fun showSuccessScreen() {
        // The icon fades out while its contents are replaced, and then the content layout fades
        // back in.
        binding?.iconLayout?.fadeOut()

        binding?.iconView?.setImageResource(R.drawable.additional_instruction_ok)
        binding?.titleView?.isVisible = true
        binding?.messageView?.setText(org.nordatra.strings.R.string.child_info_14)
        binding?.retryButton?.isVisible = false
        binding?.closeButton?.isVisible = true

        binding?.contentLayout?.fadeIn()
        binding?.closeButton?.onClickDebounce {
            presenter.onCloseClicked()
        }

        screenName = "screen_activate_promo_code_success"
        trackEvent(screenName)
    }

    override fun showErrorScreen() {
        binding?.iconLayout?.fadeOut()

        binding?.iconView?.setImageResource(R.drawable.additional_instruction_popup_warning)
        // The error state hides the title, and the success state shows it again, because both
        // states share the same views.
        binding?.titleView?.isVisible = false
        binding?.messageView?.setText(org.nordatra.strings.R.string.promo_09)
        binding?.closeButton?.isVisible = false
        binding?.retryButton?.setText(org.nordatra.strings.R.string.safe_areas_retry)
        binding?.retryButton?.isVisible = true

        binding?.contentLayout?.fadeIn()
        binding?.retryButton?.onClickDebounce {
            trackEvent("screen_activate_promo_code_error_next")
            presenter.onRetryClicked()
        }

        screenName = "screen_activate_promo_code_error"
        trackEvent(screenName)
    }

    override fun dismissPopup() {
        dismiss()
        context?.let {
            // Runs only while the fragment still has a context; once it is detached, initialize is
            // skipped.
            initialize(it)
        }
    }

    /**
     * Only animates alpha, so the view stays visible and keeps its place in the layout.
     */
    private fun View.fadeOut() {
        animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(0f)
            .start()
    }

    private fun View.fadeIn() {
        // Resetting alpha to 0 first makes each fade start from fully transparent, even if an
        // earlier fade was interrupted.
        isVisible = true
        alpha = 0f

        animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(1f)
            .start()
    }

    override fun onCloseTracked() {
        super.onCloseTracked()
        // For example, closing on the error state sends "screen_activate_promo_code_error_close".
        trackEvent("${screenName}_close")
    }

    private fun trackEvent(action: String) {
        // Every action in this sheet is sent as an Empty event with both flags set to true.
        analyticsTracker.track(AnalyticsEvent.Empty(action, true, true))
    }

    companion object : KoinComponent {
        fun showPopup(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction().apply {
                val popup = ActivatePromocodePopUp()
                // The same tag names both the fragment and its back stack entry, so Back removes
                // the sheet.
                add(android.R.id.content, popup,  "activate_promocode_popup")
                addToBackStack("activate_promocode_popup")
                commit()
            }
        }

        fun isRestrictedDevice(): Boolean {
            val biProvider: BuildConfigProvider by inject()
            val biMetaInfoRepository: MetaInfoRepository by inject()

            // True if the package name is one of the two listed, if the store type matches that
            // one constant, or if the repository marks the device as restricted.
            return arrayOf(
                "com.xiaomi.mipicks",
                "com.miui.packageinstaller"
            ).contains(biProvider.packageName) || biMetaInfoRepository.storeType == MetaInfoRepository.StoreType.HUAWEI || biMetaInfoRepository.isRestricted
        }
    }
}
