package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A loader over the screen while [visible]; with [withScrim] it dims the screen and takes its taps. The ring is
 * drawn still (a determinate indicator): an endlessly spinning one keeps the UI from ever idling.
 */
@Composable
fun LoadingIndicator(visible: Boolean, withScrim: Boolean = false) {
    if (!visible) return
    val taps = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(if (withScrim) Modifier.background(Color.Black.copy(alpha = 0.3f)).clickable(taps, null) {} else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(progress = 0.75f)
    }
}
