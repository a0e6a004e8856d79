/*
 * Runs a promo widget inside a given container. show finds a banner, a button and an icon and
 * makes the banner and button transparent. If the promo is not already active, it starts two
 * main-thread coroutines: one rocks the icon, the other swaps the banner and button every five
 * seconds. A tap on either view opens a bottom sheet. hide cancels both jobs and clears the active
 * flag, so a later show restarts them, while detach only drops the view references.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.app.R
import org.nordatra.uikit.extensions.dpToPx
import timber.log.Timber

class BackToSchoolViewUtils {

    private var promoActive: Boolean = false
    private var wasOpenedPopUp: Boolean = false

    private var banner: View? = null
    private var button: View? = null
    private var icon: View? = null

    private var jobRepeat: Job? = null
    private var jobSwitch: Job? = null

    fun show(
        promoContainer: View,
        supportFragmentManager: FragmentManager?
    ) {
        banner = promoContainer.findViewById(R.id.banner_bts)
        button = promoContainer.findViewById(R.id.button_bts)
        icon = promoContainer.findViewById(R.id.icon_bts)
        banner?.alpha = 0F
        button?.alpha = 0F
        banner?.isVisible = true
        button?.isVisible = true
        // While the promo is active, this check stops a second show from launching duplicate
        // loops, but the click listeners below are still set again on every call.
        if (!promoActive) {
            animateIcon()
            startAnim()
        }

        banner?.setOnClickListener { openPopUp(supportFragmentManager) }
        button?.setOnClickListener { openPopUp(supportFragmentManager) }

        promoActive = true
    }

    fun hide(promoContainer: View) {
        jobSwitch?.cancel()
        jobRepeat?.cancel()
        promoActive = false
        promoContainer.isGone = true
    }

    fun detach() {
        banner = null
        button = null
        icon = null
    }

    fun showPopUp(supportFragmentManager: FragmentManager?) {
        // Only the first call per instance tries to open the sheet; later calls return early even
        // if that first attempt had no fragment manager or threw.
        if (wasOpenedPopUp) return
        openPopUp(supportFragmentManager)
        wasOpenedPopUp = true
    }

    fun isPromoActive(): Boolean {
        return promoActive
    }

    private fun openPopUp(supportFragmentManager: FragmentManager?) {
        try {
            val dialog = BTSBottomSheetFragment.newInstance()
            // With no fragment manager, the dialog instance is created but never shown.
            supportFragmentManager ?: return
            dialog.show(supportFragmentManager, null)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private val delayMillis = 5000L

    // Wiggles the icon back and forth until the job is cancelled
    private fun animateIcon() {
        jobRepeat = CoroutineScope(Dispatchers.Main).launch {
            // The sign flips before each animation, so the icon rotates to -5 degrees, then 5,
            // then -5, and so on; each 400 ms rotation matches the 400 ms delay.
            var direction = 5f
            while (true) {
                direction *= -1
                icon?.animate()
                    ?.rotation(direction)
                    ?.setInterpolator(DecelerateInterpolator())
                    ?.setDuration(400)
                    ?.start()
                delay(400)
            }
        }
    }

    // Alternates between the button and the banner until the job is cancelled
    private fun startAnim() {
        // The button shows first; after that the banner and button take turns, each staying
        // visible for delayMillis.
        jobSwitch = CoroutineScope(Dispatchers.Main).launch {
            showButton()
            delay(delayMillis)
            while (true) {
                showBanner()
                delay(delayMillis)
                showButton()
                delay(delayMillis)
            }
        }
    }

    private fun showBanner() {
        // The button shrinks and fades out over 200 ms, and the banner starts after a 200 ms
        // delay, sliding back to translation 0 as it fades in.
        button?.animate()
            ?.setDuration(200)
            ?.alpha(0F)
            ?.scaleX(0F)
            ?.scaleY(0F)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()
        banner?.animate()
            ?.setStartDelay(200)
            ?.setInterpolator(DecelerateInterpolator())
            ?.translationX(0F)
            ?.alpha(1F)
            ?.start()
    }

    private fun showButton() {
        banner?.animate()
            ?.setDuration(200)
            ?.setInterpolator(DecelerateInterpolator())
            ?.translationX(-(50.dpToPx.toFloat()))
            ?.alpha(0F)
            ?.start()
        button?.animate()
            ?.setStartDelay(200)
            ?.alpha(1F)
            ?.scaleX(1F)
            ?.scaleY(1F)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()
    }
}
