/*
 * Draws a premium feature card for a TitledImage, and repeats that card for each item of a
 * FeatureList. PremiumFunctions calls PremiumFeatureView once per item with fixed outer padding.
 * Each card stacks an image behind a row that holds the texts and a label. The isDark flag picks
 * the card's background and text colors, so both functions must pass it through.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.support.paywalls.commoncompose.R

@Composable
fun PremiumFeatureView(
    modifier: Modifier = Modifier,
    uiModel: TitledImage,
    isDark: Boolean
) {
    // The lambda receives originDirection, which is passed on only to WithLayoutDirection around
    // the text column, so the image, spacer and label are laid out under whatever direction is in
    // effect inside this lambda.
    OverrideLayoutDirection { originDirection ->
        Box(
            modifier = modifier
                .fillMaxWidth()
                .coloredShadow(Color(0xFF002255), 0.06f, 20.dp, 20.dp, 6.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    if (isDark) colorResource(id = R.color.paywalls_static_deep_950) else
                        colorResource(id = org.nordatra.tenetds.R.color.unique_bg_layer2)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Box stacks its children, so the Row of texts is drawn over the image, with both
            // anchored at the top start, and the card is as tall as the taller of the two.
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // aspectRatio first tries the full available width, so a card 312dp wide gets an
                // image 312 / 1.3 = 240dp tall. The 10dp offset moves only the drawing, not the
                // measured size, so the image's lower 10dp can fall past the card's rounded clip.
                Image(
                    painter = painterResource(uiModel.image),
                    modifier = Modifier
                        .offset(y = 10.dp)
                        .aspectRatio(1.3f),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
                // The 54dp start padding begins the texts 54dp in from the card's start edge, on
                // top of the image. The Row has no bottom padding, so the Spacer at the end of the
                // column supplies the bottom gap.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .padding(start = 54.dp)
                ) {
                    // The texts use the direction that was in effect outside this view.
                    WithLayoutDirection(originDirection) {
                        // weight(1f) gives the column the width that remains once the 8dp spacer
                        // and the label are measured, so long titles wrap instead of pushing the
                        // label off the card.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // titleFull wins when it is non-null, and only otherwise is the title
                            // resource looked up.
                            Text(
                                text = uiModel.titleFull ?: stringResource(
                                    id = uiModel.title
                                ),
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                                style = Theme2.fonts.title.copy(
                                    color = if (isDark) colorResource(id = org.nordatra.tenetds.R.color.unique_white_transparent_0) else colorResource(
                                        id = org.nordatra.tenetds.R.color.deep_999
                                    )
                                )
                            )
                            Text(
                                text = stringResource(id = uiModel.description),
                                modifier = Modifier
                                    .padding(top = 4.dp)
                                    .fillMaxWidth(),
                                style = Theme2.fonts.body.copy(
                                    color = if (isDark) colorResource(id = org.nordatra.tenetds.R.color.unique_white_transparent_0) else colorResource(
                                        id = org.nordatra.tenetds.R.color.deep_999
                                    )
                                )
                            )
                            // When additionalDescription is null, no third text is emitted and the
                            // column goes straight to the bottom spacer. In light mode the caption
                            // reuses the title color at 40% alpha, while dark mode takes a
                            // separate resource.
                            uiModel.additionalDescription?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .padding(top = 4.dp)
                                        .fillMaxWidth(),
                                    style = Theme2.fonts.caption.copy(
                                        color = if (isDark) colorResource(id = org.nordatra.tenetds.R.color.unique_white_transparent_40) else colorResource(
                                            id = org.nordatra.tenetds.R.color.deep_999
                                        ).copy(alpha = 0.4f)
                                    )
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))

                    // Modifier order matters here. The first padding keeps the label 16dp from the
                    // card's top and end, outside its rounded background. The second padding sits
                    // inside that background and gives a 4dp by 2dp inset around the text. The
                    // label background reuses the title text color of each theme.
                    Text(
                        text = stringResource(id = org.nordatra.paywalls.common.R.string.paywall_upgrade_premium_label),
                        modifier = Modifier
                            .padding(top = 16.dp, end = 16.dp)
                            .background(
                                if (isDark) colorResource(id = org.nordatra.tenetds.R.color.unique_white_transparent_0) else colorResource(
                                    id = org.nordatra.tenetds.R.color.deep_999
                                ), RoundedCornerShape(6.dp)
                            )
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        style = Theme2.fonts.caption.copy(
                            color = if (isDark) colorResource(id = org.nordatra.tenetds.R.color.unique_black_transparent_0) else colorResource(
                                id = org.nordatra.tenetds.R.color.deep_001
                            )
                        )
                    )
                }
            }
        }
    }
}

/**
 * Emits the cards straight into the caller's layout with no container of its own, so the caller
 * decides how they stack. Each card gets 24dp side padding and 12dp below it, and isDark defaults
 * to false.
 */
@Composable
fun PremiumFunctions(functions: FeatureList<TitledImage>, isDark: Boolean = false) {
    functions.forEach {
        PremiumFeatureView(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(bottom = 12.dp),
            uiModel = it,
            isDark = isDark
        )
    }
}
