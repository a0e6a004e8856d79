/*
 * Shows a short message with an optional tinted icon by fading the whole view in and out. Each
 * show call first cancels the previous animation and any pending close callback. It then fills the
 * text and icon, makes the view visible and starts one AnimatorSet that fades in from 0 to 200 ms
 * and fades out from 1200 to 1400 ms. A coroutine on the main dispatcher calls onClosed at 1200
 * ms. The view ends at alpha 0 but stays VISIBLE.
 */
package org.nordatra.uikit.components

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.styles.parent.R
import org.nordatra.tenetds.R as TenetR
import unnamed.ColorResolver
import unnamed.ToastAlertBinding

/**
 * Нужна для отображения всплывающего сообщения
 */
class AlertToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    companion object {
        private const val SHOWING_DURATION = 1200L
        private const val ANIMATION_DURATION = 200L
    }

    private val binding = ToastAlertBinding.inflate(LayoutInflater.from(context), this)
    private val scope = CoroutineScope(Dispatchers.Main)
    private var toastAnimator: AnimatorSet? = null
    private var closeJob: Job? = null

    init {
        orientation = VERTICAL
        background = ColorResolver.getDrawable(context, R.drawable.toast_alert_background)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Метод, который управляет анимацией**
     * **@param text** - текст, который мы хотим увидеть в алерте
     * **@param image** - параметр с картинкой, не обязательный
     * **@param onClosed** - колбэк, который вызывается через SHOWING_DURATION после показа
     */
    fun show(text: String, image: Int? = null, onClosed: () -> Unit = {}) {
        // Cancelling first stops a quick second call from overlapping its fades with the first
        // one. It also drops the first call's onClosed, so only the latest callback runs.
        toastAnimator?.cancel()
        closeJob?.cancel()

        // With no image, the icon keeps whatever an earlier call or the layout gave it.
        if (image != null) {
            binding.icon.setImageResource(image)
            binding.icon.setColorFilter(ColorResolver.getColor(context, TenetR.color.deep_001))
        }

        binding.text.text = text

        visibility = View.VISIBLE
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(this, ALPHA, 0.0f, 1.0f).setDuration(ANIMATION_DURATION))
        set
            .play(ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).setDuration(ANIMATION_DURATION))
            .after(SHOWING_DURATION)
        set.start()
        toastAnimator = set

        // The callback fires as the fade-out starts, 200 ms before alpha reaches 0.
        closeJob = scope.launch {
            delay(SHOWING_DURATION)
            onClosed()
        }
    }
}
