package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R.color

/** A paywall header's plan look: free, care or care plus. */
enum class PaywallTopTheme { FREE, CARE, PLUS }

/**
 * A paywall's header (written from its calls: not in the first commit): [content] over
 * [backgroundColor], shading at its top into the plan's colour ([theme]).
 */
@Composable
fun PaywallTopView(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    theme: PaywallTopTheme,
    content: @Composable BoxScope.() -> Unit,
) {
    val accent = colorResource(
        when (theme) {
            PaywallTopTheme.FREE -> color.deep_010
            PaywallTopTheme.CARE -> color.primary_500
            PaywallTopTheme.PLUS -> color.unique_bg_graf_container_card
        }
    )
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(180.dp)
            .background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.3f), backgroundColor))),
        content = content,
    )
}
