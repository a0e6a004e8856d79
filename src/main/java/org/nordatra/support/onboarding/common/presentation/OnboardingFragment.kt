/*
 * Drives an onboarding screen: it collects screen states from the view model and turns each one
 * into page binding, Lottie animations, pop-ups, sound and a progress bar. Clicks, back presses,
 * permission results, shown pop-ups and stops go back to the view model as events. A page normally
 * flows through bindPage or a state renderer into showPage, which plays the animation, then
 * showPopUp, whose completion callback reports PopUpShown so the view model can emit the next
 * state. The media player, progress animator and per-page progress width are shared across these
 * steps. The media player is paused in onStop, resumed in onStart and released in onDestroy.
 */
package org.nordatra.support.onboarding.common.presentation

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import java.io.IOException
import kotlin.math.roundToInt
import kotlin.reflect.KProperty
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.support.onboarding.common.R
import org.nordatra.support.onboarding.common.databinding.OnboardingFragmentBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import unnamed.ArgumentDelegate
import unnamed.ClickHelper
import unnamed.SimpleAnimatorListener as ListenerWrapper
import unnamed.OnboardingEvent
import unnamed.OnboardingPage
import unnamed.OnboardingScreenState
import unnamed.OnboardingViewModel
import unnamed.PermissionViewModel
import unnamed.PopUp
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.doOnApplyWindowInsets
import unnamed.dpToPx
import unnamed.setClickSafeListener as onClick
import unnamed.resetView
import unnamed.viewBinding

class OnboardingFragment : Fragment(R.layout.onboarding_fragment) {

    /**
     * Reads the skip flag from the arguments that create puts in place; a value of any other type
     * under the key throws ClassCastException.
     */
    private val isShouldSkipShowingButtonsScene: Boolean by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_IS_SKIP_SHOWING_START_BUTTONS_SCENE
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is Boolean) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as Boolean
    }

    private val binding by viewBinding(OnboardingFragmentBinding::bind)

    private val permissionViewModel by inject<PermissionViewModel>()

    /**
     * The skip flag is the view model's construction parameter, so the arguments must already be
     * set when viewModel is first read.
     */
    private val viewModel by viewModel<OnboardingViewModel> {
        parametersOf(isShouldSkipShowingButtonsScene)
    }

    /**
     * Grows the progress bar while the current pop-up is shown; cancelled before a new one starts
     * and in onDestroy.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Kept so onDestroyView can detach it if no layout pass with a positive width removed it
     * first.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Media position in milliseconds, saved in onStop and restored in onStart.
     */
    private var playbackPosition: Int = 0
    /**
     * Pixels that one page adds to the progress bar; 0 until the layout listener in
     * setupProgressLayout has run.
     */
    private var progressWidth = 0
    /**
     * True only between an onStop that paused a running animation and the next onStart.
     */
    private var resumeAnimationOnStart: Boolean = false

    /**
     * Created only when absent, so it outlives view recreation; it is released only in onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Assigned in onViewCreated before observeViewModel, because a Permission pop-up state hands
     * it to the permission view model.
     */
    private lateinit var permissionRequestLauncher: ActivityResultLauncher<String>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
        permissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

        // Collection starts only after the views, the player and the launcher are ready.
        observeViewModel()

        // Back presses become a view model event instead of the default navigation; the callback
        // lives as long as the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onEvent(OnboardingEvent.BackPressed)
                }
            }
        )

        // Hides the account button when the result bundle reports an empty email and shows it
        // otherwise.
        setFragmentResultListener(REQUEST_CANCEL_ONBOARDING) { _, bundle ->
            binding?.apply {
                accountButton.visibility =
                    if (bundle.getBoolean(ARG_IS_EMAIL_EMPTY)) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (resumeAnimationOnStart) {
            binding?.animationView?.resumeAnimation()
            mediaPlayer?.start()
            // Playback restarts and then jumps to the saved position, e.g. 2300 ms into the sound.
            mediaPlayer?.seekTo(playbackPosition)
            resumeAnimationOnStart = false
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.onEvent(OnboardingEvent.ScreenStopped)
        // Remember a running animation so that it and its sound resume in onStart
        resumeAnimationOnStart = binding?.animationView?.isAnimating == true
        if (resumeAnimationOnStart) {
            // The position is only updated when an animation was running, which is also the only
            // case where onStart resumes.
            playbackPosition = mediaPlayer?.currentPosition ?: 0
            binding?.animationView?.pauseAnimation()
            mediaPlayer?.pause()
        }
    }

    /**
     * Covers the case where onGlobalLayout never saw a positive width and so never removed itself.
     */
    override fun onDestroyView() {
        layoutListener?.let {
            binding?.onboardingProgress?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        super.onDestroyView()
    }

    /**
     * The player and progress animator belong to the fragment, not to its view, so they are
     * released here and not in onDestroyView.
     */
    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null

        progressAnimator?.cancel()
        progressAnimator = null

        super.onDestroy()
    }

    /**
     * Recomputes the animation sizes for the new orientation; this runs only when the activity
     * handles configuration changes itself.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutSize(binding?.animationBackground)
        updateLayoutSize(binding?.animationView)
    }

    private fun observeViewModel() {
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            when (state) {
                is OnboardingScreenState.ShowPage ->
                    bindPage(state.page)

                is OnboardingScreenState.PopUpState ->
                    showPopUp(state.page, state.popUp)

                is OnboardingScreenState.PageAction -> {
                    // Attached after bindPage, so it is the last click listener set on the next
                    // button; it reports ButtonClick with false.
                    bindPage(state.page)
                    binding?.nextButton?.setOnClickListener {
                        viewModel.onEvent(OnboardingEvent.ButtonClick(false))
                    }
                }

                is OnboardingScreenState.LoadingAction ->
                    showLoadingAction(state)

                is OnboardingScreenState.Start ->
                    showStartPage(state)

                is OnboardingScreenState.Slide ->
                    showSlideAction(state)

                // Cleared when the screen stops: nothing to show again.
                null -> Unit
            }
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        viewModel.onEvent(OnboardingEvent.PermissionResult(isGranted))
    }

    /**
     * A page with titleRes shows the button block with that title and waits for the next button; a
     * page without one hides the block and plays at once, and a Lottie-only page first loads its
     * composition. Pages that are not Lottie-only preload their composition rewound to frame 0.
     * The page's analyticsName is reported when it is bound, and its nextAnalyticsName when the
     * next button is clicked.
     */
    private fun bindPage(page: OnboardingPage) =
        binding?.apply {
            if (page.titleRes != null) {
                nextButton.setText(page.titleRes)
                fadeInView(buttonBlock)
            } else {
                if (page.isLottieOnly && page.animationAsset != null) {
                    // Loading is asynchronous, so showPage runs in the listener and playback
                    // starts only after the composition is set.
                    LottieCompositionFactory.fromRawRes(requireContext(), page.animationAsset).addListener { composition ->
                        animationView.setComposition(composition)
                        showPage(page)
                    }
                } else {
                    showPage(page)
                }
                buttonBlock.isVisible = false
            }

            page.analyticsName?.let {
                viewModel.onEvent(OnboardingEvent.SoundChanged(it))
            }

            // Clicking reveals the progress bar, hides the account button and plays the page.
            nextButton.onClick {
                onboardingProgress.isVisible = true
                accountButton.isVisible = false

                page.nextAnalyticsName?.let {
                    viewModel.onEvent(OnboardingEvent.SoundChanged(it))
                }
                showPage(page)
            }

            if (!page.isLottieOnly && page.animationAsset != null) {
                LottieCompositionFactory.fromRawRes(requireContext(), page.animationAsset).addListener { composition ->
                    animationView.setComposition(composition)
                    // Rewound to frame 0 so the first frame shows until showPage starts playback.
                    animationView.progress = 0f
                }
            }
        }

    /**
     * Starts the progress growth, then shows the view that matches the pop-up type. Each shown
     * branch reports PopUpShown from its completion callback, so the view model advances only
     * after the pop-up has been displayed; other types report right away.
     */
    private fun showPopUp(
        page: OnboardingPage,
        popUp: PopUp,
    ): OnboardingFragmentBinding? =
        binding?.apply {
            startPopUpAnimation(popUp)

            when (popUp) {
                is PopUp.Message ->
                    messagePopUp.show(popUp.text) {
                        viewModel.onEvent(OnboardingEvent.PopUpShown(page, popUp))
                    }

                is PopUp.Popup ->
                    onboardingPopUp.show(popUp.text, messagePopUp) {
                        viewModel.onEvent(OnboardingEvent.PopUpShown(page, popUp))
                    }

                is PopUp.Statistics ->
                    statisticsPopUp.show(onboardingPopUp) {
                        viewModel.onEvent(OnboardingEvent.PopUpShown(page, popUp))
                    }

                is PopUp.Permission -> {
                    // The view model is told of the request through the PermissionRequest
                    // callback; the answer arrives later through the launcher in
                    // onPermissionResult.
                    permissionViewModel.requestPermission(
                        permissionRequestLauncher,
                        { viewModel.onEvent(OnboardingEvent.PermissionRequest) }
                    ) {
                        viewModel.onEvent(OnboardingEvent.PopUpShown(page, popUp))
                    }
                }

                else ->
                    viewModel.onEvent(OnboardingEvent.PopUpShown(page, popUp))
            }
        }

    private fun setupViews() {
        binding?.run {
            // Bottom padding is the system bottom inset plus 24 dp, e.g. a 48 px inset plus 72 px
            // at density 3 gives 120 px; the insets are passed back as received.
            root.doOnApplyWindowInsets { windowInsets ->
                bottomContainer.setPadding(0, 0, 0, windowInsets.bottomInset() + dpToPx(REFERENCE_24))
                windowInsets
            }

            ClickHelper.setOnClick(nextButton) {
                viewModel.onEvent(OnboardingEvent.ButtonClick(true))
            }
            accountButton.setOnClickListener {
                viewModel.onEvent(OnboardingEvent.StartParentProfileSelected)
            }
            // Sized once here and again in onConfigurationChanged.
            updateLayoutSize(animationBackground)
            updateLayoutSize(animationView)
        }
    }

    private fun showStartPage(startPage: OnboardingScreenState.Start) {
        bindPage(startPage.currentPage)
        setupProgressLayout(startPage.numberOfScreens)

        binding?.apply {
            popupCloud.setTitle(startPage.title)
            accountButton.visibility = if (startPage.isAccountButtonVisible) View.VISIBLE else View.GONE
        }

        // Fades the title cloud in 400 ms later; binding is read again after the delay, and a null
        // view makes fadeInView do nothing.
        CoroutineScope(Dispatchers.Main).launch {
            delay(400L)
            fadeInView(binding?.popupCloud)
        }
    }

    /**
     * Computes the width of one page once the root has a width: (root width − 32 dp − 6 dp) /
     * numberOfPages, with integer division. At density 3 and a 1080 px root, 1080 − 96 − 18 = 966,
     * which gives 193 px for 5 pages. numberOfPages must be positive, because zero makes the
     * division throw ArithmeticException in the listener.
     */
    private fun setupProgressLayout(numberOfPages: Int) {
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val containerWidth = binding?.root?.width ?: return

                // Layout passes before the root is measured are skipped, and the listener stays
                // attached until the width is positive.
                if (containerWidth <= 0) return

                val totalPadding = dpToPx(REFERENCE_32)
                val dividerSpace = dpToPx(REFERENCE_6)
                val availableWidth = (containerWidth - totalPadding - dividerSpace)
                progressWidth = availableWidth / numberOfPages

                binding?.onboardingProgress?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }

        binding?.onboardingProgress?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        binding?.onboardingProgress?.resetView()
        // The bar stays hidden until a caller shows it; INVISIBLE keeps its place in the layout.
        binding?.onboardingProgress?.visibility = View.INVISIBLE

        // All three pop-ups get a 12 dp top margin; the casts need their parents to use
        // MarginLayoutParams.
        val topMargin = dpToPx(REFERENCE_12)

        fun ViewGroup.MarginLayoutParams.applyMarginTop(marginTopPx: Int) {
            this.topMargin = marginTopPx
        }

        binding?.run {
            onboardingPopUp.layoutParams = onboardingPopUp.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).applyMarginTop(topMargin)
            }

            messagePopUp.layoutParams = messagePopUp.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).applyMarginTop(topMargin)
            }

            statisticsPopUp.layoutParams = statisticsPopUp.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).applyMarginTop(topMargin)
            }
        }
    }

    /**
     * Sizes the view from the display with a 0.45 ratio. In portrait, width is the screen width
     * and height is width / 0.45, so 1080 px gives 2400 px. In landscape, height is the screen
     * height and width is height × 0.45, so 1080 px gives 486 px. The layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    private fun updateLayoutSize(view: View?) {
        view?.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                val ratio = 0.45
                val displayMetrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                val isPortrait = this@OnboardingFragment.resources.configuration.orientation ==
                    Configuration.ORIENTATION_PORTRAIT

                val screenWidthPx: Int = displayMetrics.widthPixels
                val screenHeightPx: Int = displayMetrics.heightPixels
                width =
                    if (isPortrait) screenWidthPx
                    else (screenHeightPx * ratio).roundToInt()
                height =
                    if (isPortrait) (screenWidthPx / ratio).roundToInt()
                    else screenHeightPx
            }
        }
    }

    /**
     * Clears the previous page's buttons, cloud and pop-ups, then shows the page's first pop-up,
     * after the animation when there is one and at once otherwise. page.popUps must not be empty,
     * since first() throws NoSuchElementException.
     */
    private fun showPage(page: OnboardingPage) {
        fadeOutView(binding?.buttonBlock)
        fadeOutView(binding?.popupCloud)
        binding?.messagePopUp?.hide()
        binding?.statisticsPopUp?.hide()

        // The statistics pop-up is shown together with the onboarding pop-up
        if (!page.popUps.contains(PopUp.Statistics)) {
            binding?.onboardingPopUp?.hide()
        }

        if (page.animationAsset != null) {
            binding?.animationView?.addAnimatorListener(
                ListenerWrapper {
                    showPopUp(page, page.popUps.first())
                    binding?.animationView?.removeAllAnimatorListeners()
                    binding?.animationView?.removeAllUpdateListeners()
                }
            )
            // The progress bar grows along with the animation.
            createLayoutUpdateListener()?.let { binding?.animationView?.addAnimatorUpdateListener(it) }
            binding?.animationView?.playAnimation()
        } else {
            showPopUp(page, page.popUps.first())
        }

        page.soundAsset?.let { soundAsset -> playSound(soundAsset) }
    }

    /**
     * Permission pop-ups leave the bar as it is; Message and Statistics grow it over 1900 ms, and
     * Popup and any other type over 400 ms.
     */
    private fun startPopUpAnimation(popUp: PopUp) {
        if (popUp is PopUp.Permission) return

        progressAnimator?.cancel()

        ValueAnimator.ofFloat(0f, 1f).apply {
            val targetDuration = when {
                popUp is PopUp.Message -> 1900L
                popUp is PopUp.Popup -> 400L
                popUp is PopUp.Statistics -> 1900L
                else -> 400L
            }

            duration = targetDuration

            addUpdateListener(createLayoutUpdateListener())
            start()
            progressAnimator = this
        }
    }

    /**
     * Captures the bar's current width once and then sets width = totalWidth + fraction ×
     * progressWidth; from 300 px with a progressWidth of 193, a fraction of 0.5 gives 396 px. Each
     * animation therefore adds one page step to the width it started from. Returns null when there
     * is no binding.
     */
    private fun createLayoutUpdateListener(): ValueAnimator.AnimatorUpdateListener? {
        val totalWidth = binding?.onboardingProgress?.width ?: return null
        return ValueAnimator.AnimatorUpdateListener { animation ->
            binding?.onboardingProgress?.updateLayoutParams {
                val progress = animation.animatedValue as Float
                width = (totalWidth + progress * progressWidth).toInt()
            }
        }
    }

    /**
     * Plays a sound asset once at full volume; preparation is synchronous, and an IOException is
     * logged and the call returns without playing.
     */
    private fun playSound(soundAssetName: String) {
        try {
            mediaPlayer?.reset()
            // The asset is read through its offset and length inside the file descriptor, and use
            // closes the descriptor after setDataSource.
            val afd = requireActivity().assets.openFd(soundAssetName)
            afd.use { mediaPlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            mediaPlayer?.prepare()
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.isLooping = false
            mediaPlayer?.start()
        } catch (ex: IOException) {
            Timber.tag("PingoOnboardingFragment").e(ex)
        }
    }

    /**
     * showPage runs before the composition request; when the composition loads, it is set and
     * rewound to frame 0.
     */
    private fun showSlideAction(action: OnboardingScreenState.Slide) {
        setupProgressLayout(action.numberOfPages)
        binding?.onboardingProgress?.isVisible = true
        showPage(page = action.page)
        binding?.accountButton?.isVisible = false
        if (!action.page.isLottieOnly && action.page.animationAsset != null) {
            LottieCompositionFactory.fromRawRes(requireContext(), action.page.animationAsset).addListener { composition ->
                binding?.animationView?.setComposition(composition)
                binding?.animationView?.progress = 0f
            }
        }
    }

    /**
     * The view starts 100 dp lower and slides up to its place while its alpha rises to 1.
     */
    private fun fadeInView(textView: View?) {
        textView?.apply {
            visibility = View.VISIBLE
            translationY = translationOffset
            animate()
                ?.setInterpolator(DecelerateInterpolator())
                ?.alpha(1f)
                ?.translationY(0f)
                ?.start()
        }
    }

    /**
     * Only alpha and offset change, so the view stays VISIBLE while transparent.
     */
    private fun fadeOutView(view: View?) {
        view?.animate()
            ?.setInterpolator(DecelerateInterpolator())
            ?.alpha(0f)
            ?.translationY(translationOffset)
            ?.start()
    }

    /**
     * Hides the content container, shows the progress bar and plays the page.
     */
    private fun showLoadingAction(page: OnboardingScreenState.LoadingAction) {
        binding?.onboardingProgress?.isVisible = true
        binding?.contentContainer?.isVisible = false
        showPage(page = page.page)
    }

    companion object Factory {

        private const val ARG_IS_SKIP_SHOWING_START_BUTTONS_SCENE =
            "IS_SHOULD_SKIP_SHOWING_START_BUTTONS_SCENE"
        /**
         * Converted once, when the companion is initialised.
         */
        private val translationOffset = dpToPx(100).toFloat()

        private const val REQUEST_CANCEL_ONBOARDING = "request_code_key"
        private const val ARG_IS_EMAIL_EMPTY = "is_email_empty"

        /**
         * Puts the skip flag into the arguments under the key that the delegate reads.
         */
        fun create(isShouldSkipShowingStartButtonsScene: Boolean): Fragment =
            OnboardingFragment().apply {
                arguments = bundleOf(
                    ARG_IS_SKIP_SHOWING_START_BUTTONS_SCENE to isShouldSkipShowingStartButtonsScene
                )
            }
    }
}

/**
 * Dp values for the bottom padding, the progress width reductions and the pop-up top margin used
 * above.
 */
private const val REFERENCE_24 = 24
private const val REFERENCE_32 = 32
private const val REFERENCE_12 = 12
private const val REFERENCE_6 = 6
