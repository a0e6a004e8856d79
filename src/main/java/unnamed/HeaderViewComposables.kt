/*
 * Provides two ready-made composable lambdas for header screens. One is a thin shadow-like
 * gradient strip. The other is a HeaderView showing a fixed title and the help icon, with handlers
 * that do nothing. Both read resources through colorResource or drawable IDs, so they must be
 * invoked inside a composition.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

object HeaderViewComposables {

    /**
     * The AnimatedVisibilityScope receiver matches the content lambda type of AnimatedVisibility.
     * The strip starts at deep_999 with 10% alpha.
     */
    val HeaderViewContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        // 6dp gradient strip that fades from a light shade to transparent
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.deep_999).copy(alpha = 0.1f),
                            Color.Transparent
                        )
                    )
                )
        )
    }

    /**
     * Both click handlers are empty lambdas, so tapping back or the help icon does nothing.
     */
    val HeaderViewHelpContent: @Composable () -> Unit = {
        HeaderView(
            "Header",
            iconResId = R.drawable.ic_24_help,
            backClick = {},
            iconClick = {}
        )
    }
}
