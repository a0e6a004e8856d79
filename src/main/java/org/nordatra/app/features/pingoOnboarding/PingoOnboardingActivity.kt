/*
 * Runs a paged onboarding flow in which each page can play a Lottie animation and a sound and then
 * shows its popups one at a time. Each popup's completion callback goes to advanceAfterPopup,
 * which picks the page's next popup or the next page that is not skipped. The final page's next
 * button ends onboarding. When progress is enabled, a bar grows by itemWidth for each animation or
 * non-permission popup. pendingPage and pendingPopup carry the current step into the permission
 * result callback, and onStop and onResume pause and restore the animation and sound together.
 */
package org.nordatra.app.features.pingoOnboarding

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.koin.android.ext.android.inject
import org.nordatra.app.experiments.email.EmailInputExperiment
import org.nordatra.app.features.pingoOnboarding.pingoProvider.baseProvider.PagePingoOnboardingBaseProvider
import org.nordatra.app.features.pingoOnboarding.viewPopups.OnboardingPopUp
import org.nordatra.app.utils.initializeNoStatusBar
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent
import ru.gdemoideti.parent.R
import unnamed.AppConfig
import unnamed.ContextUtils
import unnamed.DialogBuilder
import unnamed.DimensionUtils
import unnamed.Logger
import unnamed.NotificationPermissionRequester
import unnamed.OnboardingBinding
import unnamed.OnboardingConfig
import unnamed.SimpleAnimatorListener
import unnamed.ViewAnimUtils
import unnamed.setDebouncedClickListener
import java.io.IOException
import kotlin.math.roundToInt

/**
 * As a TapListener, onLong finishes onboarding and onTap does nothing.
 */
class PingoOnboardingActivity : AppCompatActivity(), TapListener {

    private val analyticsTracker: AnalyticsTracker by inject()
    private val onboardingController: AnalyticsOnboardingFacade by inject()
    private val popupNavigator: NavigatorHolder by inject()
    private val navigatorCreator: NavigatorCreator by inject()
    /**
     * inputEmail on this object is cleared on back press and decides the login button's visibility
     * after back-stack changes.
     */
    private val textSource: EmailInputExperiment by inject()
    private val actionDispatcher: MarketingAnalytics by inject()
    private val childInfo: AppConfig by inject()

    private val configProvider: OnboardingConfig by inject()
    private val pageList: PagePingoOnboardingBaseProvider by inject()
    /**
     * Width-to-height ratio used when sizing the background and animation views: a 1080 px wide
     * portrait screen gives a height of 1080 / 0.45 = 2400 px.
     */
    private val aspectRatio: Double = 0.45
    /**
     * Set in onCreate before the first displayPage call, because every later step reads the views
     * through this nullable field.
     */
    private var binding: OnboardingBinding? = null
    private var nextButtonHelper: TapLongClicker? = null
    /**
     * Stays 0 until the first layout pass measures the root, so width updates before that add
     * nothing.
     */
    private var itemWidth: Int = 0
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set in onStop only when the animation was running, so onResume restarts playback only for a
     * flow that was actually paused.
     */
    private var wasPlayingOnStop = false
    private var playbackPosition: Int = 0
    /**
     * Kept in a field so onDestroy can detach it if the layout pass never succeeded.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * At most one popup width animation runs, because showPopup cancels the previous one before
     * starting another.
     */
    private var widthAnimator: ValueAnimator? = null
    /**
     * Recorded by every showPopup call so the permission result below knows which page and popup
     * to continue from; if either is null the result is ignored.
     */
    private var pendingPage: PagePingoOnboarding? = null
    private var pendingPopup: OnboardingPopUp? = null
    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val popupResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            val page = pendingPage ?: return@registerForActivityResult
            val popup = pendingPopup ?: return@registerForActivityResult
            // A granted permission logs the allow event and a denial logs the not-allow event;
            // both then continue the flow the same way.
            val eventName = when (isGranted) {
                true -> "popup_critical_alerts_allow"
                false -> "popup_critical_alerts_not_allow"
            }
            trackEvent(eventName)
            advanceAfterPopup(page, popup)
        }

    companion object {
        /**
         * 100 dp converted to pixels once; it is the vertical offset used by both hideView and
         * animateViewIn.
         */
        private val slideOffset = DimensionUtils.dpToPx(100).toFloat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initializeNoStatusBar(false)

        val binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding

        // Sizes both views for the current orientation before any page is shown.
        adjustLayoutForOrientation(binding.backgroundImage)
        adjustLayoutForOrientation(binding.animationView)
        actionDispatcher.track(MarketingEvent.StartPingoOnboarding)
        onboardingController.trackBeginTutorial()
        val firstPage = pageList.pages.first()
        // The first page's content starts right away only if the page has no textButton; otherwise
        // the flow waits for the next button.
        displayPage(firstPage)

        binding.pingoPopup?.setOnApplyWindowInsetsListener { _, insets ->
            statusBarInset = insets.systemWindowInsetTop
            insets
        }

        nextButtonHelper = TapLongClicker(this).also { helper ->
            val nextBtn = findViewById<Button>(R.id.nextButton)
            helper.action(nextBtn)
        }
        mediaPlayer = MediaPlayer()

        setupSkipButton()
        setupLoginButton()

        binding.firstScreenCloud?.setTitle(getString(R.string.pingo_onbording_first_screen_title_v2, childInfo.getAppName()))
        // The first-screen cloud slides in after a 400 ms delay on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            delay(400)
            animateViewIn(binding.firstScreenCloud)
        }

        // With progress enabled, the bar width per step is measured once, the bar stays hidden
        // until the first next tap, and the four popups get a 12 dp top margin.
        if (configProvider.isProgressEnabled()) {
            layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val containerWidth = binding.root.width
                    // Returning early leaves the listener attached, so the calculation runs again
                    // on a later pass once the root has a real width.
                    if (containerWidth <= 0) return

                    val padding = DimensionUtils.dpToPx(32)
                    val gap = DimensionUtils.dpToPx(6)

                    // Width the progress bar grows by for each onboarding step
                    itemWidth =
                        (containerWidth - padding - gap) / countRemainingItems()

                    // Detaching after the first successful measurement keeps itemWidth fixed while
                    // the bar itself changes width.
                    binding.progressView?.viewTreeObserver
                        ?.removeOnGlobalLayoutListener(this)
                }
            }

            binding.progressView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

            binding.progressView?.let(ViewAnimUtils::prepare)
            binding.progressView?.visibility = View.INVISIBLE

            val popupTopMargin = DimensionUtils.dpToPx(12)
            binding.pingoPopup?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = popupTopMargin
                it.layoutParams = params
            }
            binding.fmkMessagePopup?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = popupTopMargin
                it.layoutParams = params
            }
            binding.whitelistPopup?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = popupTopMargin
                it.layoutParams = params
            }
            binding.childStatisticsPopup?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = popupTopMargin
                it.layoutParams = params
            }
        }
    }

    /**
     * Cancels the animator, removes the layout listener and releases the player before the
     * superclass teardown, so no callback touches released resources.
     */
    override fun onDestroy() {
        widthAnimator?.cancel()
        widthAnimator = null
        layoutListener?.let {
            binding?.progressView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    private var statusBarInset: Int = 0

    /**
     * Returns true when the page's index equals size minus 2. With 5 pages, that is the page at
     * index 3. A page that is not in the list gets index -1 and matches only when there is a
     * single page.
     */
    private fun isLastPage(page: PagePingoOnboarding): Boolean {
        val index = pageList.pages.indexOf(page)
        return pageList.pages.size - 1 == index + 1
    }

    /**
     * Used by a long press and by confirming skip. It stores the finished flag, logs the final
     * page's click and tutorial completion, opens the start screen and closes this activity.
     */
    private fun finishOnboarding() {
        onboardingController.setOnboardingFinished(true)
        // The last page must have an analyticsButtonClick, or the !! throws.
        trackEvent(pageList.pages.last().analyticsButtonClick!!)
        onboardingController.trackCompleteTutorial()
        ContextUtils.openStartScreen(this, null)
        finish()
    }

    /**
     * Shows the final page first, then installs a click listener on the next button that repeats
     * the finish steps inline.
     */
    private fun bindNextButton() {
        displayPage(pageList.pages.last())

        binding?.nextButton?.setOnClickListener {
            onboardingController.setOnboardingFinished(true)
            analyticsTracker.track(
                AnalyticsEvent.Empty(
                    action = pageList.pages.last().analyticsButtonClick!!,
                    addLocaleData = true,
                    unique = true
                )
            )
            onboardingController.trackCompleteTutorial()
            ContextUtils.openStartScreen(this, null)
            finish()
        }
    }

    /**
     * Throws IndexOutOfBoundsException when position is past the last page.
     */
    private fun getPageAt(position: Int): PagePingoOnboarding {
        return pageList.pages[position]
    }

    /**
     * Counts the steps that grow the progress bar: 1 for each animated page and 1 for each popup
     * other than NotificationsPermission, over pages that are not skipped. For example, an
     * animated page with [Pingo, NotificationsPermission] counts 2, and a plain page with three
     * popups counts 3, for 5 in total.
     */
    private fun countRemainingItems(): Int {
        return pageList.pages
            .filter { !it.isSkipped }
            .sumOf { page ->
                (if (page.assetsPlay != null) 1 else 0) +
                    page.popups.filter { it !is OnboardingPopUp.NotificationsPermission }.size
            }
    }

    /**
     * Captures the bar's width when it is created, so each step grows from wherever the bar is. A
     * start width of 278, an itemWidth of 139 and a fraction of 0.5 set the width to 347. Returns
     * null when there is no progress view.
     */
    private fun createWidthUpdateListener(): ValueAnimator.AnimatorUpdateListener? {
        val progressView = binding?.progressView ?: return null
        val startWidth = progressView.width
        return ValueAnimator.AnimatorUpdateListener { animator ->
            val view = binding?.progressView ?: return@AnimatorUpdateListener
            val lp = view.layoutParams
            lp.width = (startWidth + (animator.animatedValue as Float) * itemWidth).toInt()
            view.layoutParams = lp
        }
    }

    /**
     * Fades the view to alpha 0 while sliding it down by slideOffset; animateViewIn reverses this.
     */
    private fun hideView(view: View?) {
        view?.animate()
            ?.setInterpolator(DecelerateInterpolator())
            ?.alpha(0f)
            ?.translationY(slideOffset)
            ?.start()
    }

    override fun onLong(view: View) {
        finishOnboarding()
    }

    /**
     * The email is cleared after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        textSource.inputEmail = null
    }

    /**
     * Recomputes view sizes and the header image's visibility for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayoutForOrientation(binding?.backgroundImage)
        adjustLayoutForOrientation(binding?.animationView)
    }

    /**
     * Continues the flow after a popup completes. For a page with [A, B], finishing A shows B.
     * Finishing B moves on to the next page that is not skipped. On the page that isLastPage
     * accepts, it goes to the final page's button instead.
     */
    private fun advanceAfterPopup(currentPage: PagePingoOnboarding, currentPopup: OnboardingPopUp) {
        val popups = currentPage.popups.toMutableList().apply { remove(currentPopup) }
        // Moves on to another popup only while the current one is not the last in the page's list.
        // The popup that follows the current one in the page's list is shown next.
        if (popups.size != 0 && currentPage.popups.last() != currentPopup) {
            // indexOf returns the first entry equal to the current popup, and the popup after it
            // is shown.
            val nextPopup = currentPage.popups[currentPage.popups.indexOf(currentPopup) + 1]
            showPopup(currentPage, nextPopup)
        } else if (!isLastPage(currentPage)) {
            // The loop steps over skipped pages; if every later page is skipped, getPageAt throws.
            var nextIndex = pageList.pages.indexOf(currentPage)
            do {
                nextIndex++
            } while (getPageAt(nextIndex).isSkipped)
            val nextPage = getPageAt(nextIndex)
            // Example: with pages [0, 1 skipped, 2, 3], leaving page 0 lands on index 2, which is
            // below lastIndex 3, so page 2 is displayed normally.
            if (nextIndex >= pageList.pages.lastIndex) {
                bindNextButton()
            } else {
                displayPage(nextPage)
            }
        } else {
            bindNextButton()
        }
    }

    /**
     * A page with textButton waits for a tap on the next button; a page without one starts its
     * content immediately and hides the button container.
     */
    private fun displayPage(page: PagePingoOnboarding) {
        page.textButton?.let {
            binding?.nextButton?.setText(it)
            binding?.nextButtonContainer?.visibility = View.VISIBLE
        } ?: run {
            showPageContent(page)
            binding?.nextButtonContainer?.visibility = View.GONE
        }

        animateViewIn(binding?.nextButtonContainer)

        page.analyticsActionView?.let { trackEvent(it) }

        // Each displayed page replaces this listener, so a tap always starts the page shown most
        // recently.
        binding?.nextButton?.setDebouncedClickListener {
            if (configProvider.isProgressEnabled()) {
                binding?.progressView?.visibility = View.VISIBLE
            }
            binding?.loginButton?.visibility = View.GONE
            binding?.skipButton?.visibility = View.GONE
            page.analyticsButtonClick?.let { trackEvent(it) }
            showPageContent(page)
        }

        // assetsPlay holds a raw resource id as text; toInt throws NumberFormatException if it is
        // not numeric. The composition loads asynchronously and is applied only if the view still
        // exists.
        page.assetsPlay?.let {
            LottieCompositionFactory.fromRawRes(
                this@PingoOnboardingActivity,
                it.toInt()
            ).addListener { composition ->
                val lottieView = binding?.animationView
                if (lottieView != null) {
                    lottieView.setComposition(composition)
                }
            }
        }
    }

    /**
     * Hides the button and cloud and always hides the message and statistics popups. The whitelist
     * popup stays if the page contains Whitelist(true), and the pingo popup stays if the page
     * contains ChildStatistics. page.popups.first() throws NoSuchElementException for a page with
     * no popups.
     */
    private fun showPageContent(page: PagePingoOnboarding) {
        hideView(binding?.nextButtonContainer)
        hideView(binding?.firstScreenCloud)
        binding?.fmkMessagePopup?.hide()
        binding?.childStatisticsPopup?.hide()
        if (!page.popups.contains(OnboardingPopUp.Whitelist(true))) {
            binding?.whitelistPopup?.hide()
        }
        if (!page.popups.contains(OnboardingPopUp.ChildStatistics)) {
            binding?.pingoPopup?.hide()
        }
        if (page.assetsPlay != null) {
            // The first popup of an animated page is shown from the animation listener
            val animationListener = SimpleAnimatorListener {
                showPopup(page, page.popups.first())
                binding?.animationView?.removeAllAnimatorListeners()
                binding?.animationView?.removeAllUpdateListeners()
            }
            binding?.animationView?.addAnimatorListener(animationListener)
            // The width listener grows the bar by one itemWidth over the animation, which matches
            // the 1 that countRemainingItems adds for each animated page.
            if (configProvider.isProgressEnabled()) {
                createWidthUpdateListener()?.let { binding?.animationView?.addAnimatorUpdateListener(it) }
            }
            binding?.animationView?.playAnimation()
        } else {
            showPopup(page, page.popups.first())
        }
        // The sound starts together with the animation or the first popup.
        page.soundNameAsset?.let { playSound(it) }
    }

    private fun showPopup(page: PagePingoOnboarding, popupType: OnboardingPopUp) {
        pendingPage = page
        pendingPopup = popupType
        // NotificationsPermission is left out here, just as countRemainingItems leaves it out, so
        // the bar's total growth matches the measured step count.
        if (configProvider.isProgressEnabled() && popupType !is OnboardingPopUp.NotificationsPermission) {
            // If a step is cancelled halfway, the next listener reads the bar's current width as
            // its start, so the partial growth is kept rather than lost.
            widthAnimator?.cancel()
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = when (popupType) {
                    is OnboardingPopUp.FmkMessage -> 1900L
                    is OnboardingPopUp.Pingo -> 400L
                    is OnboardingPopUp.ChildStatistics -> 1900L
                    is OnboardingPopUp.Whitelist -> if (popupType.isCompact) 400L else 1500L
                    else -> 400L
                }
                createWidthUpdateListener()?.let { addUpdateListener(it) }
                start()
            }.let { widthAnimator = it }
        }
        // Each popup's completion callback calls advanceAfterPopup with the same page and popup,
        // which chains the flow forward.
        when (popupType) {
            is OnboardingPopUp.FmkMessage -> {
                binding?.fmkMessagePopup?.show(
                    popupType.message
                ) {
                    advanceAfterPopup(page, popupType)
                }
            }
            is OnboardingPopUp.Pingo -> {
                binding?.pingoPopup?.show(
                    popupType.textRes,
                    binding?.fmkMessagePopup
                ) {
                    advanceAfterPopup(page, popupType)
                }
            }
            is OnboardingPopUp.ChildStatistics -> {
                binding?.childStatisticsPopup?.show(
                    binding?.pingoPopup
                ) {
                    advanceAfterPopup(page, popupType)
                }
            }
            is OnboardingPopUp.Whitelist -> {
                binding?.whitelistPopup?.show(
                    popupType.isCompact
                ) {
                    advanceAfterPopup(page, popupType)
                }
            }
            is OnboardingPopUp.NotificationsPermission -> {
                // Continuing can come from the passed callback or from the launcher's result,
                // which reads pendingPage and pendingPopup.
                NotificationPermissionRequester.request(
                    false,
                    popupResultLauncher,
                    { trackEvent("popup_notifications_seen") },
                    { advanceAfterPopup(page, popupType) },
                )
            }
        }
    }

    /**
     * Jumps the view down by slideOffset first, so it always slides up from the same offset even
     * if it was already visible.
     */
    private fun animateViewIn(view: View?) {
        view?.translationY = slideOffset
        view?.animate()
            ?.setInterpolator(DecelerateInterpolator())
            ?.alpha(1f)
            ?.translationY(0f)
            ?.start()
    }

    /**
     * The sound is paused only when the animation is running, and its position is saved for
     * onResume.
     */
    override fun onStop() {
        super.onStop()
        wasPlayingOnStop = binding?.animationView?.isAnimating ?: false
        if (wasPlayingOnStop) {
            playbackPosition = mediaPlayer?.currentPosition ?: 0
            binding?.animationView?.pauseAnimation()
            mediaPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (wasPlayingOnStop) {
            binding?.animationView?.resumeAnimation()
            // Playback restarts, then jumps back to the position saved in onStop.
            mediaPlayer?.start()
            mediaPlayer?.seekTo(playbackPosition)
            wasPlayingOnStop = false
        }
        // A new navigator is created on every resume and cleared in onPause, so login navigation
        // does nothing while the activity is paused.
        popupNavigator.navigator = (
            navigatorCreator.create(
                this,
                { findViewById<ViewGroup>(R.id.container) },
                supportFragmentManager,
                supportFragmentManager,
                supportFragmentManager,
                R.id.container,
                R.id.container,
                0
            )
        )
    }

    override fun onPause() {
        super.onPause()
        popupNavigator.navigator = null
    }

    /**
     * The player is reset first so it can take a new data source. The asset descriptor is closed
     * right after setDataSource, and prepare runs synchronously. An IOException is logged; other
     * exceptions are not caught here.
     */
    private fun playSound(soundAssetName: String) {
        try {
            mediaPlayer?.reset()
            val afd = assets.openFd(soundAssetName)
            afd.use { mediaPlayer?.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            mediaPlayer?.prepare()
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.isLooping = false
            mediaPlayer?.start()
        } catch (e: IOException) {
            Logger.tag("PingoOnboardingActivity").error(e)
        }
    }

    private fun adjustLayoutForOrientation(view: View?) {
        if (view == null) return
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val orientation = resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        val headerImage = binding?.firstBackgroundMap
        // The header map is hidden in portrait and shown in landscape.
        headerImage?.visibility = if (isPortrait) View.GONE else View.VISIBLE
        // In landscape with a height of 1080 px, the view becomes 486 px wide and 1080 px high.
        layoutParams.width =
            if (isPortrait) displayMetrics.widthPixels
            else (displayMetrics.heightPixels * aspectRatio).roundToInt()
        layoutParams.height =
            if (isPortrait) (displayMetrics.widthPixels / aspectRatio).roundToInt()
            else displayMetrics.heightPixels
        view.layoutParams = layoutParams
    }

    private fun setupLoginButton() {
        // At start the login button shows only when progress is disabled and isCurrentUserAim is
        // true.
        binding?.loginButton?.visibility =
            if (!configProvider.isProgressEnabled() && textSource.isCurrentUserAim()) View.VISIBLE else View.GONE

        binding?.loginButton?.setOnClickListener {
            trackEvent("onboarding_log_in_button_clicked")
            val args = AnimationBuilder.Builder().build()
            popupNavigator.navigator?.showScreen(83, Arguments(), args)
        }

        // After any back-stack change, visibility depends only on whether inputEmail is empty,
        // whatever the starting condition was.
        supportFragmentManager.addOnBackStackChangedListener {
            binding?.loginButton?.visibility = if (textSource.inputEmail.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun setupSkipButton() {
        // The skip button exists only in the progress-enabled flow.
        binding?.skipButton?.visibility = if (configProvider.isProgressEnabled()) View.VISIBLE else View.GONE

        binding?.skipButton?.setOnClickListener {
            trackEvent("onboarding_start_screen_clicked_skip")
            trackEvent("onboarding_confirm_skip")

            // The dim fades in while the button and cloud slide away behind the dialog that cannot
            // be cancelled.
            binding?.let {
                TransitionManager.beginDelayedTransition(
                    it.root,
                    Fade()
                        .addTarget(it.onboardingDim)
                )
                it.onboardingDim.visibility = View.VISIBLE
                hideView(binding?.nextButtonContainer)
                hideView(binding?.firstScreenCloud)
            }

            DialogBuilder(this)
                .setTitle(R.string.onboarding_skip_popup_title)
                .setMessage(R.string.onboarding_skip_popup_description)
                .setCancelable(false)
                .setPrimaryButton(
                    R.string.onboarding_skip_popup_primary_button,
                    R.style.Widget_Tenet_Button_Mini_Primary
                ) { dialog, _ ->
                    trackEvent("onboarding_confirm_skip_yes")
                    dialog.dismiss()
                    // Confirming skip takes the same finish path as a long press.
                    finishOnboarding()
                }
                .setSecondaryButton(
                    R.string.onboarding_skip_popup_secondary_button,
                    R.style.Widget_Tenet_Button_Mini_SecondaryMain
                ) { dialog, _ ->
                    trackEvent("onboarding_confirm_skip_no")
                    dialog.dismiss()
                    // Declining skip reveals the bar, removes the skip button and the dim, and
                    // starts the first page's content directly.
                    binding?.progressView?.visibility = View.VISIBLE
                    binding?.skipButton?.visibility = View.GONE
                    binding?.onboardingDim?.visibility = View.GONE
                    val firstPage = pageList.pages.first()
                    showPageContent(firstPage)
                }
                .show()
        }
    }

    /**
     * Every event is sent with locale data and marked unique.
     */
    private fun trackEvent(eventName: String) {
        analyticsTracker.track(
            AnalyticsEvent.Empty(
                action = eventName,
                addLocaleData = true,
                unique = true
            )
        )
    }

    override fun onTap(view: View) = Unit

}
