package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that lets one click through per [intervalMs], so a double tap acts once. */
fun View.setClickSafeListener(intervalMs: Long = 600L, onClick: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt < intervalMs) return@setOnClickListener
        lastClickAt = now
        onClick(view)
    }
}
