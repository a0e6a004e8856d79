/*
 * Shows the parent's signal-sending screen. It forwards lifecycle and click events to a view model
 * and renders what that view model emits through three flows: screen states, avatar URLs and
 * dialog requests. Each state goes to a show method that sets the texts, enables the send button
 * and chooses which status images are visible, while the gradient rotates only during sending. An
 * avatar URL is loaded with Glide; on success the image is copied into the avatar stub and its
 * dominant palette colour tints the gradient layers. Every view access goes through the nullable
 * binding, so updates made while no binding exists do nothing.
 */
package org.nordatra.signal.parent.internal.presentation.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.transition.Fade
import android.transition.TransitionManager
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import org.nordatra.signal.parent.R
import org.nordatra.signal.parent.databinding.SignalParentMainFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.DialogBuilder
import unnamed.SignalMainState
import unnamed.SignalMainViewModel
import unnamed.SignalMainViewModelContract
import unnamed.collectWhenStarted
import unnamed.dpToPx
import unnamed.isNightThemeMode
import unnamed.setOnApplyInsets
import unnamed.topInset
import unnamed.viewBinding
import unnamed.withAlpha

class SignalMainFragment : Fragment(R.layout.signal_parent_main_fragment) {

    /**
     * Nullable binding; every use below goes through ?., so calls made while it is null are
     * skipped.
     */
    private val binding by viewBinding(SignalParentMainFragmentBinding::bind)
    /**
     * Resolved through Koin as SignalMainViewModel but used only through its contract interface.
     */
    private val viewModel: SignalMainViewModelContract by viewModel<SignalMainViewModel>()

    override fun onResume() {
        super.onResume()
        viewModel.onStart()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onResume()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The overlay shows only in the light theme, that is when isNightThemeMode returns false.
        binding?.nightView?.isVisible = !requireContext().isNightThemeMode()
        // Registering even an empty listener makes the view clickable, so it consumes taps that
        // would otherwise reach the views beneath it.
        binding?.noOpView?.setOnClickListener(::onNoOpClick)
        // Moves the title below the status bar by copying the top inset into its top margin;
        // assigning layoutParams again is what makes the view lay out with the new margin.
        binding?.topText?.setOnApplyInsets { insets ->
            binding?.topText?.let { topText ->
                (topText.layoutParams as ViewGroup.MarginLayoutParams)
                    .apply { topMargin = insets.topInset }
                    .let(topText::setLayoutParams)
            }
            // Insets are returned unchanged, so other views in the hierarchy still receive them.
            insets
        }
        binding?.sendButton?.setOnClickListener(::onSendSignalClick)
        binding?.helpView?.setOnClickListener(::onHelpClick)
        binding?.closeView?.setOnClickListener(::onCloseClick)

        // Each state except Default starts a fade before touching the views, because
        // beginDelayedTransition records the current scene and animates only the changes made
        // after it. Sending is the only state that starts the gradient rotation, the other states
        // stop it, and Default leaves it as it is.
        viewModel.stateFlow.collectWhenStarted(viewLifecycleOwner) { state ->
            binding?.root?.also { root ->
                when (state) {
                    is SignalMainState.Approved -> {
                        TransitionManager.beginDelayedTransition(root, Fade())
                        stopRotationAnimation()
                        showApprovedState(state.sentTime, state.approvedTime)
                    }
                    is SignalMainState.Sending -> {
                        TransitionManager.beginDelayedTransition(root, Fade())
                        startRotationAnimation()
                        showSendingState()
                    }
                    is SignalMainState.Querying -> {
                        TransitionManager.beginDelayedTransition(root, Fade())
                        stopRotationAnimation()
                        showQueryingState(state.sentTime)
                    }
                    is SignalMainState.SentNotReacted -> {
                        TransitionManager.beginDelayedTransition(root, Fade())
                        stopRotationAnimation()
                        showSentNotReacted(state.sentTime)
                    }
                    is SignalMainState.Error -> {
                        TransitionManager.beginDelayedTransition(root, Fade())
                        stopRotationAnimation()
                        showErrorState(state.isHasSignalWarning, state.isFromFirstOpen, state.childAppName)
                    }
                    is SignalMainState.Default -> {
                        showDefaultState(state.isMuted)
                    }
                }
            }
        }

        // Each emission reports the details click to the view model first, then opens the dialog
        // with its free signal count and subscription flag.
        viewModel.selectedIconFlow.collectWhenStarted(viewLifecycleOwner) {
            viewModel.onDetailsClicked()
            showBlockedDialog(it.freeSignals, it.isMtsJunior)
        }

        // Emissions are avatar URLs; a successful load also feeds the gradient colours, while a
        // failure or a null URL shows the default pin.
        viewModel.titleFlow.collectWhenStarted(viewLifecycleOwner) { url ->
            loadImage(
                url,
                onSuccess = { drawable ->
                    binding?.ivChildAvatarStub?.setImageDrawable(drawable)
                    extractPalette(drawable.toBitmap())
                },
                onError = {
                    binding?.ivChildAvatarStub?.setImageResource(
                        org.nordatra.skin.parent.R.drawable.signal_ic_default_pin
                    )
                },
            )
        }
    }

    private fun onNoOpClick(view: View) {
    }

    private fun onSendSignalClick(view: View) {
        view.vibrateOnPress()
        viewModel.onSendSignalClicked()
    }

    private fun onHelpClick(view: View) {
        viewModel.onScreenShown()
    }

    private fun onCloseClick(view: View) {
        viewModel.onCloseClicked()
    }

    private fun showDefaultState(isMuted: Boolean) {
        binding?.run {
            statusText.setTitle(getString(R.string.signal_parent_main_title))
            statusText.setSubtitle(getString(R.string.signal_parent_main_subtitle))
            sendButton.isEnabled = true
            setGradientVisible(false)
            ivSignalMainError.isVisible = false
            ivChildAvatarStub.isVisible = true
            // Only the muted case touches the status views, showing the muted badge and its label.
            if (isMuted) {
                tvChildStatus.isVisible = true
                ivChildStatus.setImageResource(R.drawable.ic_child_status_muted)
                ivChildStatus.isVisible = true
            }
        }
    }

    /**
     * Picks the subtitle from two flags. With a signal warning, the subtitle is the
     * resolve-problems text with childAppName filled in, and only when the warning comes from the
     * first open is the generic not-sent title replaced by the function-does-not-work title.
     * Without a warning, the subtitle points to the internet connection.
     */
    private fun showErrorState(
        isHasSignalWarning: Boolean,
        isFromFirstOpen: Boolean,
        childAppName: String?,
    ) {
        binding?.run {
            statusText.setTitle(getString(R.string.signal_parent_main_send_signal_status_not_send))

            when {
                isHasSignalWarning && isFromFirstOpen -> {
                    statusText.setSubtitle(
                        getString(
                            org.nordatra.warnings.parent.R.string.warnings_resolve_problems_on_childs_phone,
                            childAppName
                        )
                    )
                    statusText.setTitle(
                        getString(org.nordatra.warnings.parent.R.string.warnings_function_signal_doesnt_work)
                    )
                    sendButton.isEnabled = false
                }
                isHasSignalWarning -> {
                    statusText.setSubtitle(
                        getString(
                            org.nordatra.warnings.parent.R.string.warnings_resolve_problems_on_childs_phone,
                            childAppName
                        )
                    )
                    sendButton.isEnabled = true
                }
                else -> {
                    statusText.setSubtitle(getString(R.string.signal_parent_main_status_check_internet_connection))
                    sendButton.isEnabled = true
                }
            }

            sendButton.isEnabled = true
            // Hides the avatar and the status badges and shows the error image over the static
            // gradient; the state collector has already stopped the rotation.
            tvChildStatus.isVisible = false
            ivChildStatus.isVisible = false
            ivChildAvatarStub.isVisible = false
            ivSignalMainError.isVisible = true
            setGradientVisible(true)
        }
    }

    /**
     * SentNotReacted, Querying and Approved share one layout, with the avatar shown, the gradient
     * and error image hidden and the button enabled; they differ only in the badge icon and the
     * subtitle.
     */
    private fun showSentNotReacted(sentTime: String?) {
        binding?.run {
            ivChildStatus.isVisible = true
            ivChildStatus.setImageResource(R.drawable.ic_child_status_playing)
            statusText.setTitle(getString(R.string.signal_parent_main_send_signal_status_was_send, sentTime))
            statusText.setSubtitle(getString(R.string.signal_parent_main_send_signal_status_not_reacted))
            sendButton.isEnabled = true
            ivChildAvatarStub.isVisible = true
            setGradientVisible(false)
            tvChildStatus.isVisible = false
            ivSignalMainError.isVisible = false
        }
    }

    /**
     * Keeps the send button disabled while a signal is in flight and shows the gradient that
     * startRotationAnimation spins.
     */
    private fun showSendingState() {
        binding?.run {
            statusText.setTitle(getString(R.string.signal_parent_main_send_signal_status_sending))
            statusText.setSubtitle(getString(R.string.signal_parent_main_send_signal_status_awaiting))
            sendButton.isEnabled = false
            setGradientVisible(true)
            ivChildAvatarStub.isVisible = true
            tvChildStatus.isVisible = false
            ivChildStatus.isVisible = false
            ivSignalMainError.isVisible = false
            tvChildStatus.isVisible = false
        }
    }

    private fun showQueryingState(sentTime: String?) {
        binding?.run {
            ivChildStatus.isVisible = true
            ivChildStatus.setImageResource(R.drawable.signal_parent_querying_icon)
            statusText.setTitle(getString(R.string.signal_parent_main_send_signal_status_was_send, sentTime))
            statusText.setSubtitle(getString(R.string.signal_parent_send_signal_status_query_description))
            sendButton.isEnabled = true
            ivChildAvatarStub.isVisible = true
            setGradientVisible(false)
            tvChildStatus.isVisible = false
            ivSignalMainError.isVisible = false
        }
    }

    /**
     * Approved is the only state whose subtitle carries a time, approvedTime, in addition to
     * sentTime in the title.
     */
    private fun showApprovedState(sentTime: String?, approvedTime: String?) {
        binding?.run {
            ivChildStatus.setImageResource(R.drawable.ic_child_status_approved)
            ivChildStatus.isVisible = true
            ivChildAvatarStub.isVisible = true
            tvChildStatus.isVisible = false
            setGradientVisible(false)
            statusText.setTitle(getString(R.string.signal_parent_main_send_signal_status_was_send, sentTime))
            statusText.setSubtitle(getString(R.string.signal_parent_status_info_child_has_reacted, approvedTime))
            sendButton.isEnabled = true
            ivSignalMainError.isVisible = false
        }
    }

    /**
     * CheckResult is suppressed because the Target returned by into is not used.
     */
    @SuppressLint("CheckResult")
    private fun loadImage(
        url: String?,
        onSuccess: (Drawable) -> Unit,
        onError: () -> Unit,
    ) {
        // A null URL skips Glide entirely and goes straight to onError, so the default pin appears
        // without a request.
        if (url != null) {
            // Glide.with(imageView) ties the request to the host of that view. Because the
            // listener returns true on success, avatarImage never receives the drawable, and
            // onSuccess decides where the drawable goes.
            binding?.avatarImage?.also { imageView ->
                Glide.with(imageView)
                    .load(url)
                    .listener(DrawableLoadListener(onError, onSuccess))
                    .into(imageView)
            }
        } else onError()
    }

    /**
     * Palette.generate with a listener computes the palette off the main thread and delivers the
     * result to onPaletteReady on the main thread.
     */
    private fun extractPalette(bitmap: Bitmap) {
        Palette
            .from(bitmap)
            .generate(::onPaletteReady)
    }

    private fun onPaletteReady(palette: Palette?) {
        // A null palette leaves the gradient colours as they were; a palette with no dominant
        // swatch yields Color.TRANSPARENT.
        if (palette != null) {
            // getDominantColor for the renamed colour getter is a guess.
            applyGradientColors(palette.getDominantColor(Color.TRANSPARENT))
        }
    }

    /**
     * Layer 1 of the gradient's LayerDrawable gets three stops and layer 2 gets two, all in the
     * given colour with alpha arguments 52, 102, 0 and 52, 0. A drawable that is not a
     * LayerDrawable is ignored, but layers 1 and 2 must be GradientDrawable instances, since the
     * plain casts throw otherwise.
     */
    private fun applyGradientColors(@ColorInt color: Int) {
        val view = binding?.signalMainAnimGradient ?: return
        val drawable = view.drawable as? LayerDrawable ?: return
        val shaderDrawable = drawable.getDrawable(1) as GradientDrawable
        shaderDrawable.colors = intArrayOf(
            color.withAlpha(52),
            color.withAlpha(102),
            color.withAlpha(0)
        )
        val shaderDrawable2 = drawable.getDrawable(2) as GradientDrawable
        shaderDrawable2.colors = intArrayOf(
            color.withAlpha(52),
            color.withAlpha(0)
        )
    }

    /**
     * isInvisible keeps the view's space in the layout, so the neighbouring views do not shift
     * when the gradient is toggled.
     */
    private fun setGradientVisible(visible: Boolean) {
        binding?.signalMainAnimGradient?.isInvisible = !visible
    }

    /**
     * Rotates from 360 to 0 degrees, that is counterclockwise, one full turn every 2000 ms,
     * forever and at constant speed. The four-float constructor takes the pivot in absolute
     * pixels, here dpToPx(82f) on both axes.
     */
    private fun startRotationAnimation() {
        val rotateAnimation = RotateAnimation(
            360f, 0f, dpToPx(82f), dpToPx(82f)
        ).apply {
            duration = 2_000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        // startAnimation replaces any animation already on the view, so a repeated Sending state
        // restarts the spin from 360 degrees.
        binding?.signalMainAnimGradient?.startAnimation(rotateAnimation)
    }

    private fun stopRotationAnimation() {
        // clearAnimation cancels the infinite rotation; without this call the gradient would keep
        // spinning after the screen leaves Sending.
        binding?.signalMainAnimGradient?.clearAnimation()
    }

    /**
     * From API 30 (Build.VERSION_CODES.R) on, the view's CONFIRM haptic constant is used, which
     * exists only from that level. Earlier versions fall back to a 300 ms one-shot vibration at
     * the default amplitude through Vibrator.
     */
    private fun View.vibrateOnPress() {
        val vibrator = context.getSystemService(Vibrator::class.java)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isHapticFeedbackEnabled = true
            performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        } else {
            val vibrationEffect = VibrationEffect.createOneShot(
                300,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
            vibrator.vibrate(vibrationEffect)
        }
    }

    /**
     * signalCount both selects the plural form and fills the number into the title; the message
     * text depends on the subscription flag.
     */
    private fun showBlockedDialog(signalCount: Int, isMtsJuniorSubscription: Boolean) {
        DialogBuilder(requireContext())
            .setTitle(resources.getQuantityString(
                org.nordatra.strings.R.plurals.counter_signals_title,
                signalCount,
                signalCount
            ))
            .setMessage(getString(
                if(isMtsJuniorSubscription) {
                    org.nordatra.strings.R.string.mts_junior_blocked_dialog
                } else {
                    org.nordatra.strings.R.string.subtitle_blocked_singal_screen
                }
            ))
            .setCancelable(true)
            .setPopupStyle()
            .addCloseButton()
            .setPositiveButton(
                text = org.nordatra.strings.R.string.go_to_plans_blocked_safe_area,
                style = org.nordatra.tenetds.R.style.Widget_Tenet_Button_Mini_Primary,
                onClick = ::onGoToPlansClick
            )
            .show()
    }

    /**
     * Dismisses the dialog before delegating to the view model's onBackPressed.
     */
    private fun onGoToPlansClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        viewModel.onBackPressed()
    }

    companion object {
        /**
         * Factory returning a new fragment with no arguments.
         */
        fun create() = SignalMainFragment()
    }

}
