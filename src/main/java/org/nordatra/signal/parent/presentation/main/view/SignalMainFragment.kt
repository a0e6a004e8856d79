/*
 * Runs the parent's main signal screen. It forwards start, resume and stop to a view model and
 * renders three flows from it. Each status update picks one of six render methods, which set the
 * toolbar texts, whether the action button is enabled, and which of the avatar, status icon, error
 * image and animation layers are visible. Availability updates restyle the switcher text, the
 * caption and the unlimited switcher. Avatar URLs are loaded with Glide, and the loaded image's
 * palette tints the gradient layers of the rotating animation. Clicks are sent back to the view
 * model.
 */
package org.nordatra.signal.parent.presentation.main.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.nordatra.signal.parent.R
import org.nordatra.signal.parent.databinding.SignalParentMainFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ClickFeedback
import unnamed.ColorTools
import unnamed.DpConverter
import unnamed.ImagePalette
import unnamed.NetworkAvailability
import unnamed.SignalAvailabilityState
import unnamed.SignalMainViewModel
import unnamed.SignalMainViewModelImpl
import unnamed.SignalStatus
import unnamed.collectWithLifecycle
import unnamed.doOnApplyWindowInsets
import unnamed.statusBarTop
import unnamed.viewBinding

/**
 * The layout is passed to the Fragment constructor, so the base class inflates it and
 * onViewCreated only has to wire up the views.
 */
class SignalMainFragment : Fragment(R.layout.signal_parent_main_fragment) {

    private val viewModel: SignalMainViewModel by viewModel<SignalMainViewModelImpl>()
    /**
     * The binding is nullable, so every access below goes through ?. and does nothing whenever it
     * yields null.
     */
    private val binding: SignalParentMainFragmentBinding? by viewBinding(SignalParentMainFragmentBinding::bind)
    companion object {

        // Takes no arguments, so all the screen's data comes from the view model.
        fun create() = SignalMainFragment()

    }
    /**
     * The argument fills the title format string, and the subtitle is fixed; the error image and
     * the search animation are hidden.
     */
    private fun updateChildAvailable(elapsed: String?) {
        binding?.apply {
            ivChildStatus.isVisible = true
            ivChildStatus.setImageResource(R.drawable.ic_signal_status_available)
            toolbar.title = getString(R.string.signal_main_child_title, elapsed)
            toolbar.subtitle = getString(R.string.signal_main_available_subtitle)
            actionButton.isEnabled = true
            ivChildAvatar.isVisible = true
            setAnimationVisible(false)
            tvChildStatus.isVisible = false
            ivSignalMainError.isGone = true
        }
    }

    /**
     * Both arguments fill format strings: the name goes into the title and the elapsed value into
     * the subtitle.
     */
    private fun updateChildPending(name: String?, elapsed: String?) {
        binding?.apply {
            ivChildStatus.setImageResource(R.drawable.ic_signal_status_child_pending)
            ivChildStatus.isVisible = true
            ivChildAvatar.isVisible = true
            tvChildStatus.isGone = true
            setAnimationVisible(false)
            toolbar.title = getString(R.string.signal_main_child_title, name)
            toolbar.subtitle = getString(R.string.signal_main_child_pending_subtitle, elapsed)
            actionButton.isEnabled = true
            ivSignalMainError.isGone = true
        }
    }

    /**
     * This is the only status render that disables the action button, and it shows the animation
     * layers that startRotateAnimation spins.
     */
    private fun updateLoading() {
        binding?.apply {
            toolbar.title = getString(R.string.signal_main_loading_title)
            toolbar.subtitle = getString(R.string.signal_main_loading_subtitle)
            actionButton.isEnabled = false
            setAnimationVisible(true)
            ivChildAvatar.isVisible = true
            tvChildStatus.isVisible = false
            ivChildStatus.isVisible = false
            ivSignalMainError.isVisible = false
            tvChildStatus.isVisible = false
        }
    }

    /**
     * The count is passed twice to getQuantityString: once to choose the plural form and once as
     * the format argument, so a count of 1 selects the singular form and prints 1.
     */
    private fun updateFreeSignals(remainingSignals: Int) {
        binding?.apply {
            switcherText.apply {
                isVisible = true
                setTextColor(ContextCompat.getColor(requireActivity(), R.color.signal_switcher_text))
                text = resources.getQuantityString(R.plurals.signal_main_free_signals, remainingSignals, remainingSignals)
            }
            caption.text = getString(R.string.signal_main_unlim_caption_inactive)
            unlimitedSwitcher.switchOff()
        }
    }

    /**
     * The switcher text is set to gone here, so it takes no layout space while signals are
     * unlimited.
     */
    private fun updateUnlimitedSignals() {
        binding?.apply {
            switcherText.apply {
                isGone = true
                setTextColor(ContextCompat.getColor(requireActivity(), R.color.signal_switcher_text))
            }
            caption.text = getString(R.string.signal_main_unlim_caption_active)
            unlimitedSwitcher.switchOn(true)
        }
    }

    /**
     * Uses the warning text colour in place of the normal one; the caption matches the
     * free-signals case.
     */
    private fun updateNotEnoughSignals() {
        binding?.apply {
            switcherText.apply {
                text = getString(R.string.signal_main_not_enough_signals)
                setTextColor(ContextCompat.getColor(requireActivity(), R.color.signal_switcher_text_warning))
                isVisible = true
            }
            caption.text = getString(R.string.signal_main_unlim_caption_inactive)
            unlimitedSwitcher.switchOff()
        }
    }

    /**
     * The view model gets onStart, onResume and onStop only, so it is not told about onPause.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Network availability is checked once, when the view is created; later connectivity
        // changes do not update this view.
        binding?.noConnectionView?.isGone =
            NetworkAvailability.isAvailable(requireContext())

        binding?.placeholderView?.setOnClickListener(::onPlaceholderClick)

        // Pushes the inset view below the status bar by setting its top margin to the status bar
        // height each time insets are applied.
        binding?.insetsView?.let {
            it.doOnApplyWindowInsets { insets ->
                binding?.insetsView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.statusBarTop()
                }
                // The insets are returned unchanged from the callback.
                insets
            }
        }
        binding?.actionButton?.setOnClickListener(::onActionButtonClick)
        binding?.unlimitedSwitcher?.setOnClickListener(::onInfoButtonClick)
        binding?.closeButton?.setOnClickListener(::onCloseButtonClick)

        // The flow is collected against viewLifecycleOwner, so collection follows the view's
        // lifecycle, not the fragment's.
        viewModel.observeStatus().collectWithLifecycle(viewLifecycleOwner) { state ->
            binding?.root?.let { parent ->
                when (state) {
                    is SignalStatus.ChildPending -> {
                        // Starting the fade before the views change makes the visibility changes
                        // below animate as one transition.
                        TransitionManager.beginDelayedTransition(parent, Fade())
                        stopRotateAnimation()
                        updateChildPending(state.childName, state.elapsedTime)
                    }

                    is SignalStatus.Loading -> {
                        TransitionManager.beginDelayedTransition(parent, Fade())
                        // Loading is the only status that starts the rotation; every other branch
                        // except Pending stops it.
                        startRotateAnimation()
                        updateLoading()
                    }

                    is SignalStatus.ChildAvailable -> {
                        TransitionManager.beginDelayedTransition(parent, Fade())
                        stopRotateAnimation()
                        updateChildAvailable(state.childName)
                    }

                    is SignalStatus.Awaiting -> {
                        TransitionManager.beginDelayedTransition(parent, Fade())
                        stopRotateAnimation()
                        showAwaitingState(state.childName)
                    }

                    is SignalStatus.Restricted -> {
                        TransitionManager.beginDelayedTransition(parent, Fade())
                        stopRotateAnimation()
                        showRestrictedStatus(
                            isRestricted = state.isRestricted,
                            hadBeforeRestricted = state.hadBeforeRestricted,
                            elapsedTime = state.elapsedTime
                        )
                    }

                    is SignalStatus.Pending -> {
                        // Pending starts no fade and leaves the rotation as the previous status
                        // left it.
                        showPendingState(state.hadBefore)
                    }
                }
            }
        }

        // Sets only the switcher, its text and the caption, so it can run in any order with status
        // updates.
        viewModel.observeSignals().collectWithLifecycle(viewLifecycleOwner) { state ->
            when (state) {
                is SignalAvailabilityState.FreeSignals -> {
                    updateFreeSignals(state.count)
                }

                SignalAvailabilityState.NotEnoughSignals -> {
                    updateNotEnoughSignals()
                }

                SignalAvailabilityState.Unlimited -> {
                    updateUnlimitedSignals()
                }
            }
        }
        // A null URL goes straight to the placeholder. A successful load also recolours the
        // animation gradient from the loaded image.
        viewModel.observeAvatarUrl().collectWithLifecycle(viewLifecycleOwner) { avatarUrl: String? ->
            loadChildAvatar(
                avatarUrl = avatarUrl,
                onSuccess = {
                    binding?.ivChildAvatar?.setImageDrawable(it)
                    generatePaletteFrom(it.toBitmap())
                },
                onError = {
                    binding?.ivChildAvatar?.setImageResource(R.drawable.ic_child_avatar_placeholder)
                }
            )
        }
    }

    /**
     * The title defaults to the error title, and only the restricted-and-previously-restricted
     * case replaces it. The restricted cases put elapsedTime in the subtitle, and the other case
     * uses the generic error subtitle.
     */
    private fun showRestrictedStatus(
        isRestricted: Boolean,
        hadBeforeRestricted: Boolean,
        elapsedTime: String?
    ) {
        binding?.apply {
            toolbar.title = getString(R.string.signal_main_error_title)
            when {
                isRestricted && hadBeforeRestricted -> {
                    toolbar.subtitle = getString(R.string.signal_restricted_subtitle, elapsedTime)
                    toolbar.title = getString(R.string.signal_restricted_title)
                    actionButton.isEnabled = false
                }

                isRestricted -> {
                    toolbar.subtitle = getString(R.string.signal_restricted_subtitle, elapsedTime)
                    actionButton.isEnabled = true
                }

                else -> {
                    toolbar.subtitle = getString(R.string.signal_main_error_subtitle)
                    actionButton.isEnabled = true
                }
            }
            actionButton.isEnabled = true
            // In every case the avatar and status views are hidden and the error image and
            // animation layers are shown. The caller has already stopped the rotation, so the
            // layers stay still.
            tvChildStatus.isVisible = false
            ivChildStatus.isVisible = false
            ivChildAvatar.isVisible = false
            ivSignalMainError.isVisible = true
            setAnimationVisible(true)
        }
    }

    /**
     * When hadBefore is false, tvChildStatus and ivChildStatus keep whatever visibility the
     * previous status gave them.
     */
    private fun showPendingState(hadBefore: Boolean) {
        binding?.apply {
            toolbar.title = getString(R.string.signal_main_pending_title)
            toolbar.subtitle = getString(R.string.signal_main_pending_subtitle)
            actionButton.isEnabled = true
            setAnimationVisible(false)
            ivSignalMainError.isGone = true
            ivChildAvatar.isVisible = true
            if (hadBefore) {
                tvChildStatus.isVisible = true
                ivChildStatus.setImageResource(R.drawable.ic_signal_status_pending)
                ivChildStatus.isVisible = true
            }
        }

    }

    /**
     * The argument fills the title format string, and the subtitle is the fixed awaiting text.
     */
    private fun showAwaitingState(elapsedTime: String) {
        binding?.apply {
            ivChildStatus.isVisible = true
            ivChildStatus.setImageResource(R.drawable.ic_signal_status_awaiting)
            toolbar.title = getString(R.string.signal_main_child_title, elapsedTime)
            toolbar.subtitle = getString(R.string.signal_main_awaiting_subtitle)
            actionButton.isEnabled = true
            ivChildAvatar.isVisible = true
            setAnimationVisible(false)
            tvChildStatus.isVisible = false
            ivSignalMainError.isVisible = false
        }
    }

    // Пустой обработчик: перехватывает нажатия на заглушку
    private fun onPlaceholderClick(view: View) {}

    /**
     * Click feedback runs on the pressed view before the view model is told.
     */
    private fun onActionButtonClick(view: View) {
        ClickFeedback.perform(view)
        viewModel.onActionClicked()
    }

    /**
     * Even though it is named as an info button handler, it is attached to the unlimited switcher
     * and reports a switcher click.
     */
    private fun onInfoButtonClick(view: View) = viewModel.onUnlimitedSwitcherClicked()

    private fun onCloseButtonClick(view: View) = viewModel.onCloseClicked()

    @SuppressLint("CheckResult")
    private fun loadChildAvatar(avatarUrl: String?, onSuccess: (Drawable) -> Unit, onError: () -> Unit) {
        if (avatarUrl == null) {
            // Если ссылки на фото нет, то вызвать коллбэк ошибки
            onError()
            return
        }

        binding?.ivChildAvatar?.let {
            // Glide.with(view) ties the request to that view's lifecycle, and the same view is the
            // target passed to into.
            Glide.with(it)
                .load(avatarUrl)
                .D0(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A null resource is treated as a failure, so onSuccess always receives a
                        // non-null drawable.
                        if (resource != null) {
                            onSuccess(resource)
                        } else {
                            onError()
                        }
                        // Returning true stops Glide from setting the resource on the target
                        // itself, so onSuccess is what puts the image on the avatar view.
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        onError()
                        // Returning false lets Glide carry on with its own failure handling for
                        // the target after onError has set the placeholder.
                        return false
                    }

                })
                .into(it)
        }
    }

    private fun generatePaletteFrom(bitmap: Bitmap) {
        // A null palette from the callback is ignored, so the gradient keeps its current colours.
        ImagePalette.from(bitmap).generate { palette ->
            palette?.let {
                onPaletteReady(it)
            }
        }
    }

    // Меняет цвет градиента в анимации на цвет с фото ребенка
    private fun onPaletteReady(palette: ImagePalette) {
        // getDominantColor for the renamed colour getter is a guess.
        val color = palette.getDominantColor(Color.TRANSPARENT)
        // If there is no dominant colour, the fallback is Color.TRANSPARENT, which is 0x00000000.
        applyGradientColors(color)
    }

    /**
     * Expects the animation view to hold a LayerDrawable. If it does not, the method returns
     * quietly. Layers 1 and 2 must be GradientDrawables, or the hard casts throw. Layer 1 gets
     * three stops, passed 52, 102 and 0 as the second argument, and layer 2 gets two stops, passed
     * 52 and 0.
     */
    private fun applyGradientColors(color: Int) {
        val layerDrawable =
            (binding?.signalMainAnimGradient?.drawable as? LayerDrawable) ?: return

        (layerDrawable.getDrawable(1) as GradientDrawable).colors = intArrayOf(
            ColorTools.withAlpha(color, 52),
            ColorTools.withAlpha(color, 102),
            ColorTools.withAlpha(color, 0)
        )

        (layerDrawable.getDrawable(2) as GradientDrawable).colors = intArrayOf(
            ColorTools.withAlpha(color, 52),
            ColorTools.withAlpha(color, 0)
        )
    }

    /**
     * isInvisible makes a view INVISIBLE rather than GONE, so both layers keep their layout space
     * and the screen does not shift when they are toggled.
     */
    private fun setAnimationVisible(isVisible: Boolean) {
        binding?.apply {
            signalMainAnimSubstract.isInvisible = !isVisible
            signalMainAnimGradient.isInvisible = !isVisible
        }
    }

    // Псевдо-анимация поиска
    private fun startRotateAnimation() {
        // Turns from 360 to 0 degrees, which is counter-clockwise, around a pivot 82 dp from the
        // view's top-left corner. That pivot is the view's centre only if the view is 164 dp
        // square.
        val anim = RotateAnimation(
            360f,
            0f,
            DpConverter.toPx(82).toFloat(),
            DpConverter.toPx(82).toFloat()
        ).apply {
            // A repeat count of -1 is RotateAnimation's INFINITE value, and each turn takes 2000
            // ms. The linear interpolator keeps the speed constant, so there is no pause at the
            // loop seam.
            repeatCount = -1
            duration = 2000L
            interpolator = LinearInterpolator()
        }
        binding?.signalMainAnimGradient?.startAnimation(anim)
    }

    private fun stopRotateAnimation() {
        // clearAnimation drops the infinite rotation. Calling it when nothing is running does
        // nothing.
        binding?.signalMainAnimGradient?.clearAnimation()
    }

}
