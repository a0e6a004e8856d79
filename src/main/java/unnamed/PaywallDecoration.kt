package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A paywall card's decoration; its art is missing: a plain dot over the card's top start. */
class PaywallDecorations(val size: Dp) {
    companion object {
        val default = PaywallDecorations(24.dp)
    }
}

@Composable
fun PaywallDecoration(decorations: PaywallDecorations) {
    Box(Modifier.padding(start = 24.dp, top = 24.dp).size(decorations.size).background(Color(0x332497FD), CircleShape))
}
