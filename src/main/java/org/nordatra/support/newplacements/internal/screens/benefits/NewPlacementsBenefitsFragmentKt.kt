/*
 * Shows a full-screen comparison of life without and with the app named in AppInfo, then a button
 * that continues onward. NewPlacementsBenefitsScreen collects the view model's state and passes
 * it, along with the view model's action callback, to NewPlacementsBenefitsView. A one-shot timed
 * effect flips two flags, and each flag drives an animateIntAsState target. The "without" and
 * "with" cards start stacked at the centre and off the right edge, then spread apart, and the
 * button then rises into place. WithFunction and WithoutFunction each draw one icon-and-text row
 * inside a card.
 */
package org.nordatra.support.newplacements.internal.screens.benefits

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.delay
import org.nordatra.support.newplacements.R
import org.nordatra.tenetds.R as TenetR
import unnamed.AppButton
import unnamed.AppInfo
import unnamed.ButtonSize
import unnamed.ButtonType
import unnamed.TenetTheme
import unnamed.dpToPx

@Composable
internal fun NewPlacementsBenefitsScreen(
    viewModel: NewPlacementsBenefitsViewModel,
) {
    // Each new state value recomposes the view, which swaps the app name and the GPS-dependent
    // padding and image.
    val appInfo by viewModel.uiState.collectAsState()

    // The view only ever calls onAction with BenefitsAction.Continue, from the button's click.
    NewPlacementsBenefitsView(
        appInfo = appInfo,
        onAction = viewModel.onAction,
    )
}

@Composable
private fun NewPlacementsBenefitsView(
    appInfo: AppInfo,
    onAction: (BenefitsAction) -> Unit,
) {
    val config = LocalConfiguration.current
    // remember keeps both flags across recompositions, so the animations do not restart when
    // appInfo changes; they reset only if this view leaves the composition.
    var isWithoutVisible by remember { mutableStateOf(false) }
    var isButtonVisible by remember { mutableStateOf(false) }
    // Cards slide in first, then the button appears
    LaunchedEffect("animation") {
        // The constant key launches this effect once per entry into the composition. The cards
        // start moving at 800 ms and settle at 1400 ms. The button starts at 1600 ms and settles
        // at 1900 ms.
        delay(800)
        isWithoutVisible = true
        delay(800)
        isButtonVisible = true
    }
    // Children draw in declaration order, so the background image is at the back and the "with"
    // Box, declared after the "without" Column, draws over it.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // FillBounds stretches the image to the screen's exact size without keeping its aspect
        // ratio.
        Image(
            painter = painterResource(R.drawable.new_placements_benefits_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        Text(
            text = stringResource(R.string.new_placements_benefits_title),
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .padding(top = 32.dp)
                .padding(horizontal = 24.dp)
                .constrainAs(createRef()) {
                    // Only the top is constrained, so the title sits below the status bar and
                    // ignores the cards.
                    top.linkTo(parent.top)
                },
            style = TenetTheme.typography.header4.copy(
                color = colorResource(TenetR.color.deep_999),
                fontSize = 28.sp,
                letterSpacing = 0.56.sp,
                lineHeight = 32.sp,
            ),
            textAlign = TextAlign.Center,
        )

        // withRef is created before the "without" card because that card's constraints point at
        // it, even though the Box using it is declared later.
        val withRef = createRef()
        // A card is half the screen plus 20 dp; for example, a 360 dp screen gives 200 dp.
        val cardWidth = config.screenWidthDp / 2 + 20
        val withoutRef = createRef()

        // Before the flag flips the offset is 0, so this card sits centred behind the "with" card.
        // After it flips, the target is 360/2 - 200/2 + 8 = 88 dp, converted with dpToPx.
        val animatedWithoutX = animateIntAsState(
            targetValue = if (isWithoutVisible) (config.screenWidthDp / 2 - cardWidth / 2 + 8).dpToPx() else 0,
            label = "withoutX",
            animationSpec = tween(600)
        )

        // The offset is negated so the card moves left. graphicsLayer translation does not change
        // layout, so the constraints below still centre the card.
        Column(
            modifier = Modifier
                .graphicsLayer { translationX = -animatedWithoutX.value.toFloat() }
                .sizeIn(maxWidth = cardWidth.dp)
                .background(colorResource(TenetR.color.deep_001), shape = RoundedCornerShape(32.dp))
                .padding(24.dp)
                .constrainAs(withoutRef) {
                    // Hanging 120 dp below the top of the "with" card staggers the two cards
                    // vertically while they overlap.
                    top.linkTo(withRef.top, margin = 120.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            Text(
                text = stringResource(
                    R.string.new_placements_benefits_without_title,
                    appInfo.appName
                ),
                modifier = Modifier.padding(bottom = 32.dp),
                style = TenetTheme.typography.header4.copy(
                    color = colorResource(TenetR.color.deep_300),
                ),
                textAlign = TextAlign.Start,
            )

            // The four rows always come from fixed string resources, separated by 20 dp spacers.
            WithoutFunction(
                textRes = R.string.new_placements_benefits_without_1
            )

            Spacer(modifier = Modifier.height(20.dp))

            WithoutFunction(
                textRes = R.string.new_placements_benefits_without_2
            )

            Spacer(modifier = Modifier.height(20.dp))

            WithoutFunction(
                textRes = R.string.new_placements_benefits_without_3
            )

            Spacer(modifier = Modifier.height(20.dp))

            WithoutFunction(
                textRes = R.string.new_placements_benefits_without_4
            )
        }

        // With a 360 dp screen and 200 dp cards, the start target is 180 + 100 = 280 dp to the
        // right. That puts a full-width card's left edge at the screen's right edge. The end
        // target is 100 - 12 = 88 dp, mirroring the "without" card's 88 dp shift to the left; the
        // two formulas both come out near screenWidthDp/4 - 2.
        val animatedX = animateIntAsState(
            targetValue = (if (isWithoutVisible) cardWidth / 2 - 12 else config.screenWidthDp / 2 + cardWidth / 2).dpToPx(),
            label = "withX",
            animationSpec = tween(600)
        )

        Box(
            modifier = Modifier
                .graphicsLayer { translationX = animatedX.value.toFloat() }
                .sizeIn(maxWidth = cardWidth.dp)
                .constrainAs(withRef) {
                    // Linking both sides and both ends centres this Box in the parent, and the
                    // "without" card's position follows from it.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
        ) {
            // The top offset depends on isGpsTracker, as does the image drawn at the top of this Box over
            // the card. Change the two together.
            Column(
                modifier = Modifier
                    .padding(top = (if (appInfo.isGpsTracker) 124 else 107).dp)
                    .background(
                        color = colorResource(TenetR.color.primary_500),
                        shape = RoundedCornerShape(
                            topStart = 32.dp,
                            bottomStart = 32.dp
                        )
                    )
                    .padding(24.dp),
            ) {
                Text(
                    text = stringResource(
                        R.string.new_placements_benefits_with_title,
                        appInfo.appName
                    ),
                    modifier = Modifier.padding(bottom = 32.dp),
                    style = TenetTheme.typography.header4.copy(
                        color = colorResource(TenetR.color.unique_white_transparent_0),
                    ),
                    textAlign = TextAlign.Start,
                )

                WithFunction(
                    textRes = R.string.new_placements_benefits_with_1
                )

                Spacer(modifier = Modifier.height(20.dp))

                WithFunction(
                    textRes = R.string.new_placements_benefits_with_2
                )

                Spacer(modifier = Modifier.height(20.dp))

                WithFunction(
                    textRes = R.string.new_placements_benefits_with_3
                )

                Spacer(modifier = Modifier.height(20.dp))

                WithFunction(
                    textRes = R.string.new_placements_benefits_with_4
                )
            }

            // Aligned to the Box's top centre, the image occupies the space left by the Column's
            // top padding and overlaps the card's upper edge.
            Image(
                painter = painterResource(if (appInfo.isGpsTracker) R.drawable.new_placements_with_family_gps else R.drawable.new_placements_with_family),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
            )
        }

        // The button starts shifted 80 dp down and slides up to its constrained spot in 300 ms.
        // Only its drawing moves, not its layout.
        val animatedButtonY = animateIntAsState(
            targetValue = if (isButtonVisible) 0 else 80.dpToPx(),
            label = "buttonY",
            animationSpec = tween(300)
        )

        // The trailing lambda is the click handler, and it forwards the single Continue action.
        AppButton(
            stringResource(R.string.new_placements_benefits_button),
            Modifier
                .graphicsLayer { translationY = animatedButtonY.value.toFloat() }
                .padding(horizontal = 32.dp)
                .padding(bottom = 24.dp)
                .constrainAs(createRef()) {
                    // Only the bottom is linked, so the button keeps its 24 dp bottom padding and
                    // its horizontal position comes from its own width and padding.
                    bottom.linkTo(parent.bottom)
                },
            ButtonSize.MAIN,
            ButtonType.PRIMARY,
        ) { onAction(BenefitsAction.Continue) }
    }
}

/**
 * Builds one row of the "with" card: a check-style icon nudged down 2 dp to line up with the first
 * text line, then white text 8 dp to its right.
 */
@Composable
private fun WithFunction(
    @StringRes textRes: Int,
) {
    Row(
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.new_placements_with),
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp),
        )

        Text(
            text = stringResource(textRes),
            modifier = Modifier
                .padding(start = 8.dp),
            style = TenetTheme.typography.text1.copy(
                color = colorResource(TenetR.color.unique_white_transparent_0),
            ),
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Mirrors WithFunction with a different icon and a dark deep_700 text colour suited to the light
 * "without" card background.
 */
@Composable
private fun WithoutFunction(
    @StringRes textRes: Int,
) {
    Row(
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.new_placements_without),
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp),
        )

        Text(
            text = stringResource(textRes),
            modifier = Modifier
                .padding(start = 8.dp),
            style = TenetTheme.typography.text1.copy(
                color = colorResource(TenetR.color.deep_700),
            ),
            textAlign = TextAlign.Start,
        )
    }
}
