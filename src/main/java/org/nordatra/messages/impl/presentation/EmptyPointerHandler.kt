package org.nordatra.messages.impl.presentation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes tap gestures without reacting to them
internal object EmptyPointerHandler : PointerInputEventHandler {
    /**
     * The tap callback is empty, so taps are consumed here and nothing else happens.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { }
    }
}
