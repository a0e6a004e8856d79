package org.nordatra.messages.impl.presentation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes tap gestures without reacting to them (a pointerInput block: Compose 1.7 has no PointerInputEventHandler)
internal val EmptyPointerHandler: suspend PointerInputScope.() -> Unit = {
    /**
     * The tap callback is empty, so taps are consumed here and nothing else happens.
     */
    detectTapGestures { }
}
