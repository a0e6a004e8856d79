/*
 * Shows a code string as large, widely spaced, centred text on a rounded card, and only the inner
 * text panel reacts to taps by calling onClick.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.nordatra.tenetds.R

@Composable
fun CodeBlockView(
    code: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Takes the theme's body font and overrides colour, size, weight, spacing and line height, so
    // the code stands apart from body text.
    val codeStyle = AppTheme.fonts.body.copy(
        color = colorResource(id = R.color.deep_999),
        fontSize = 38.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 4.sp,
        lineHeight = 44.sp
    )

    // The 32dp padding comes before background, so it acts as an outer margin and the 26dp rounded
    // card is drawn inside it.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .background(
                color = colorResource(id = R.color.unique_bg_layer1),
                shape = RoundedCornerShape(26.dp)
            )
    ) {
        // The modifier order matters: 24dp padding sits outside the panel, clip comes before
        // background and clickable so the fill and the tap ripple keep the 16dp corners, and the
        // last 16dp padding lies inside the tappable area.
        Text(
            text = code,
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(color = colorResource(id = R.color.deep_001))
                .clickable(onClick = onClick)
                .padding(16.dp),
            textAlign = TextAlign.Center,
            style = codeStyle
        )
    }
}
