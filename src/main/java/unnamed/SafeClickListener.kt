package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a second click within [intervalMs] of the one it took (a double tap). */
fun View.setSafeOnClickListener(intervalMs: Long = 600L, onClick: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= intervalMs) {
            lastClickAt = now
            onClick(v)
        }
    }
}
