/*
 * Draws a Compose card for a downgrade paywall. A rounded gradient panel shows the price large,
 * tilted and aligned to the right. Below it sits an inner rounded panel with a bold title and a
 * description in which one range is coloured. All text comes from DowngradePaywallState; the
 * composable keeps no state of its own. The decoration is added to the same Box after the card, so
 * it layers on top of it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.nordatra.tenetds.R

@Composable
fun DowngradePaywallInfoView(state: DowngradePaywallState) {
    // The outer Box gives 16dp side margins and lets the decoration overlap the card.
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // Padding is applied before background, so the gradient starts 40dp down and the space
        // above the card stays empty.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 40.dp
                )
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0x1F2497FD),
                            Color(0x1AFF1D3C),
                        )
                    ),
                    shape = RoundedCornerShape(20.dp),
                ),
        ) {
            // The rotation only changes drawing, not measured size, so the tilted price may draw
            // slightly past its layout bounds; Alignment.End pins it to the right edge of the
            // card.
            Text(
                text = state.price,
                modifier = Modifier
                    .padding(
                        top = 8.dp,
                        end = 16.dp,
                    )
                    .rotate(-7f)
                    .align(Alignment.End),
                style = MaterialTheme.typography.displayLarge.copy(
                    color = colorResource(R.color.saturate_r_500),
                    fontSize = 68.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 72.sp,
                ),
            )
            // Padding comes before the background here too, so the dark panel is inset 16dp from
            // the card's sides and bottom and 8dp below the price.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    )
                    .background(
                        color = colorResource(R.color.deep_001),
                        shape = RoundedCornerShape(8.dp),
                    ),
            ) {
                // The title has no bottom padding; the 8dp top padding of the description sets the
                // gap between them.
                Text(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                    ),
                    text = state.title,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(R.color.deep_999),
                        fontWeight = FontWeight.Bold,
                    ),
                )
                // The description shares the title's style but is coloured only by its span and
                // the base colour.
                Text(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = 16.dp,
                    ),
                    text = with(state.description) {
                        // left and right are the start (inclusive) and end (exclusive) indices of
                        // the highlighted range; for example, left 4 and right 9 colour characters
                        // 4 to 8 of text.
                        AnnotatedString(
                            text,
                            spanStyles = listOf(
                                AnnotatedString.Range(
                                    item = SpanStyle(
                                        color = colorResource(R.color.primary_500)
                                    ),
                                    start = left,
                                    end = right
                                )
                            )
                        )
                    },
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(R.color.deep_999)
                    ),
                )
            }
        }
        // Emitted last in the Box, so it is drawn over the card.
        PaywallDecoration(PaywallDecorations.default)
    }
}
