/*
 * Shows a banner that slides in from the top and hides itself after three seconds or when its
 * close button is pressed, reporting each step to an injected analytics tracker. show stores the
 * parameters in pendingParams and starts a coroutine on the main thread. The click and close
 * handlers read those parameters and then clear them. The view must have a ViewGroup parent when
 * shown or closed, because that parent is used as the scene root for the transition.
 */
package org.nordatra.uikit.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.uikit.databinding.ProtectionLevelSuccessMessageBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Небольшое оповещение о том, что уровень защиты изменен
 */
class ProtectionLevelSuccessMessageBox
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Интерфейс сторонней реализации аналитики
     */
    interface AnalyticsTracker {
        fun track(action: String, params: Map<String, Any>)
    }

    private val binding = ProtectionLevelSuccessMessageBinding.inflate(LayoutInflater.from(context), this, true)

    private val scope = CoroutineScope(Dispatchers.Main)
    private var showJob: Job? = null

    // Resolved lazily through the companion KoinComponent, so the tracker is looked up on its
    // first use, not when the view is constructed.
    private val analytics: AnalyticsTracker by inject()
    private var pendingParams: Map<String, Any>? = null

    init {
        visibility = GONE
        setBackgroundColor(Color.TRANSPARENT)

        binding.root.setOnClickListener { handleToastClick() }
        binding.closeButton.setOnClickListener { onCloseClick() }
    }

    fun show(params: Map<String, Any>) {
        // While a banner is still shown or waiting to hide, repeated calls are ignored and send no
        // analytics.
        if (showJob?.isActive == true) return

        pendingParams = params
        analytics.track("child_protection_level_increase_toast", params)
        showJob = scope.launch {
            TransitionManager.beginDelayedTransition(
                parent as ViewGroup,
                Slide(Gravity.TOP).addTarget(this@ProtectionLevelSuccessMessageBox)
            )
            visibility = VISIBLE

            // A close tap cancels the job during this delay, so the auto-close tracking below runs
            // only when the full three seconds pass.
            delay(3000)

            (parent as? ViewGroup)?.let { sceneRoot ->
                TransitionManager.beginDelayedTransition(
                    sceneRoot,
                    Slide(Gravity.TOP).addTarget(this@ProtectionLevelSuccessMessageBox)
                )
            }
            visibility = GONE
            // Uses the captured params rather than pendingParams, so an earlier click does not
            // empty this event.
            analytics.track(
                "child_protection_level_increase_toast_close", params.toMutableMap().apply {
                    put("with", "auto")
                }
            )
            pendingParams = null
        }
    }

    private fun handleToastClick() {
        // A click does not hide the banner. It clears pendingParams, so a later close with the
        // cross reports only the "with" key.
        analytics.track("child_protection_level_increase_toast_click", pendingParams.orEmpty())
        pendingParams = null
    }

    private fun onCloseClick() {
        showJob?.cancel()
        TransitionManager.beginDelayedTransition(
            parent as ViewGroup,
            Slide(Gravity.TOP).addTarget(this@ProtectionLevelSuccessMessageBox)
        )
        visibility = GONE
        analytics.track("child_protection_level_increase_toast_close",
            pendingParams?.toMutableMap()?.apply {
                put("with", "cross")
            } ?: mutableMapOf("with" to "cross")
        )
        pendingParams = null
    }

    private companion object : KoinComponent
}
