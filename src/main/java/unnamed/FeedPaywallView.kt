/*
 * Draws a fixed-height (444dp) paywall card for the feed, with a full-width image from
 * state.mapGpsIcon at the back and a Column laid on top of it. That Column stacks an optional
 * title, fade strips and a bottom block holding an action row and two purchase buttons. The
 * composable keeps no state of its own: it reads everything from state on each recomposition and
 * reports every tap to eventHandler as a PaywallEvent.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R
import unnamed.AccentBuyingButton as PaywallActionButton
import unnamed.ButtonVariant2 as ButtonStyle
import unnamed.DescriptionWithRoutesView as FeedPaywallActionBlock
import unnamed.FeedPaywallEvent as PaywallEvent
import unnamed.FeedPaywallState as PaywallState
import unnamed.LabelTheme as ButtonAccent
import unnamed.RegularBuyingButton as PaywallMainButton

@Composable
fun FeedPaywallView(
    state: PaywallState,
    eventHandler: (PaywallEvent) -> Unit
) {
    // Resolved once and reused for the card, the title, both gradients and the bottom block, so
    // each fade ends in exactly the color behind it and no seam shows.
    val backgroundColor = colorResource(R.color.unique_bg_layer2)
    // Box draws its children in order, so the Image is painted first and the Column covers it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(444.dp)
            .border(
                2.dp,
                colorResource(R.color.unique_black_transparent_90)
                    .copy(alpha = 0.05f),
                shape = RoundedCornerShape(16.dp)
            )
            .background(backgroundColor),
    ) {
        // FillBounds stretches the image to its bounds without keeping the aspect ratio; the null
        // contentDescription marks it as decorative.
        Image(
            painter = painterResource(state.mapGpsIcon),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
            contentScale = ContentScale.FillBounds,
        )
        // The height matches the Box so that the weighted top section below can take whatever
        // height is left.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(444.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this clickable area all the height that the fade strip and bottom
            // block leave over, so OnCardClick covers the image area even when there is no title.
            Column(
                modifier = Modifier
                    .clickable { eventHandler(PaywallEvent.OnCardClick) }
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                val title = state.feedTitle
                // With a null title the top section stays empty and the image shows from the top
                // edge.
                if (title != null) {
                    FeedPaywallTitle(
                        title,
                        Modifier
                            .background(backgroundColor)
                            .padding(top = 24.dp),
                    )
                    // Fades the title background out over the image
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .background(
                                Brush.verticalGradient(
                                    listOf(backgroundColor, backgroundColor.copy(alpha = 0f))
                                )
                            )
                    )
                }
            }
            // Fades the image into the bottom block background
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(backgroundColor.copy(alpha = 0f), backgroundColor)
                        )
                    )
            )
            Column(
                modifier = Modifier.background(backgroundColor),
            ) {
                // When this is false the placeholder fills the slot and OnOtherFeaturesClick
                // cannot be sent.
                if (state.isActionVisible) {
                    FeedPaywallActionBlock(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .align(Alignment.CenterHorizontally),
                        onClick = { eventHandler(PaywallEvent.OnOtherFeaturesClick) },
                    )
                } else {
                    FeedPaywallActionPlaceholder()
                }
                // Only FEED_ACCENT passes through to the buttons; any other variant becomes
                // SECONDARY_BLUE here and DEFAULT on the right button. For example, SECONDARY_BLUE
                // gives SECONDARY_BLUE and DEFAULT.
                PaywallMainButton(
                    Modifier
                        .padding(horizontal = 24.dp)
                        .padding(top = 20.dp, bottom = 8.dp),
                    state.paywallOptions.left,
                    if (state.paywallOptions.buttonVariant == ButtonStyle.FEED_ACCENT) ButtonStyle.FEED_ACCENT else ButtonStyle.SECONDARY_BLUE,
                    { eventHandler(PaywallEvent.OnBuyForMonthClick) },
                )
                // This button alone gets the YELLOW accent and the description text. Its bottom
                // padding of 24dp closes the card.
                PaywallActionButton(
                    Modifier
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 24.dp),
                    state.paywallOptions.right,
                    if (state.paywallOptions.buttonVariant == ButtonStyle.FEED_ACCENT) ButtonStyle.FEED_ACCENT else ButtonStyle.DEFAULT,
                    ButtonAccent.YELLOW,
                    state.paywallOptions.description,
                    { eventHandler(PaywallEvent.OnBuyForYearClick) },
                )
            }
        }
    }
}
