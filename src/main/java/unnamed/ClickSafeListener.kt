package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that lets one click through per [intervalMs], so a double tap acts once. */
fun View.setClickSafeListener(intervalMs: Long = 600L, onClick: (View) -> Unit) {
    var lastClickAt: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt?.let { now - it < intervalMs } == true) return@setOnClickListener
        lastClickAt = now
        onClick(view)
    }
}
