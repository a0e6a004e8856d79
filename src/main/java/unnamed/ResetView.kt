package unnamed

import android.view.View
import androidx.core.view.updateLayoutParams

/** Empties a progress bar that grows by its width. */
fun View.resetView() = updateLayoutParams { width = 0 }
