/*
 * Builds the success screen shown after a family connection: a 220 dp header with a map backdrop,
 * a looping Lottie background and either an animated mascot or a still image, then the title,
 * subtitle and a bottom button. AnimatedSuccessConnectScreen collects the view model's state and
 * hands it to AnimatedSuccessConnectView, which lays out the column and sends the button click
 * back as ScreenEvent.OnGoToMapClicked. The header's content depends only on viewState.imageType.
 */
package org.nordatra.app.activityes.secondParent.animatedsuccessconnect

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import org.nordatra.app.R
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color
import unnamed.PrimaryButton
import unnamed.TitleAndSubtitle

/**
 * Draws the header by stacking everything in one Box: the map image at the bottom, the animated
 * layer above it and the tinted bottom element on top.
 */
@Composable
private fun AnimatedOrStaticBlock(imageType: AnimatedSuccessConnectViewState.ImageType) {
    Box(
        modifier = Modifier
            .statusBarsPadding()
            .height(220.dp)
            // Clips the content to the top 220 dp of the block
            .clip(object : Shape {
                // The height is converted from dp to pixels by multiplying by density, so at a
                // density of 2.5 the outline is 550 px tall, while the width follows the measured
                // size.
                override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
                    Outline.Rectangle(Rect(Offset(0f, 0f), Size(size.width, 220 * density.density)))
            })
    ) {
        Image(
            painter = painterResource(R.drawable.family_success_connect_background_map),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Unbounded wrapContentSize lets this box measure its children at full size, up to 344 dp
        // tall, even though the parent is only 220 dp; the clip below then cuts the overflow back
        // to 220 dp.
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.TopStart, unbounded = true)
                .clip(object : Shape {
                    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
                        Outline.Rectangle(Rect(Offset(0f, 0f), Size(size.width, 220 * density.density)))
                })
                .align(Alignment.Center)
        ) {
            // The composition loads asynchronously, and until it is ready LottieAnimation has
            // nothing to draw, so only the map image shows.
            val backgroundComposition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.family_success_connect_background)
            )
            // The progress keeps looping for as long as this block stays in composition.
            val backgroundProgress by animateLottieCompositionAsState(
                backgroundComposition,
                isPlaying = true,
                iterations = LottieConstants.IterateForever
            )
            LottieAnimation(
                composition = backgroundComposition,
                progress = { backgroundProgress },
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(width = 262.dp, height = 262.dp)
            )
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(width = 232.dp, height = 344.dp)
            ) {
                // Only the ANIMATED branch loads the mascot composition; STATIC shows a fixed
                // drawable, so no second Lottie file is read.
                when (imageType) {
                    AnimatedSuccessConnectViewState.ImageType.ANIMATED -> {
                        val mascotComposition by rememberLottieComposition(
                            LottieCompositionSpec.RawRes(R.raw.family_success_connect_mascot)
                        )
                        val mascotProgress by animateLottieCompositionAsState(
                            mascotComposition,
                            isPlaying = true,
                            iterations = LottieConstants.IterateForever
                        )
                        LottieAnimation(
                            composition = mascotComposition,
                            progress = { mascotProgress }
                        )
                    }
                    AnimatedSuccessConnectViewState.ImageType.STATIC -> {
                        Image(
                            painter = painterResource(org.nordatra.tenetds.R.drawable.drawable_cr_phone_3),
                            contentDescription = ""
                        )
                    }
                }
            }
        }
        // Tinted with the same color as the column background in AnimatedSuccessConnectView, so
        // the header's lower edge blends into the area below it.
        Image(
            painter = painterResource(R.drawable.graphic_block_bottom_element),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(colorResource(color.unique_bg_main))
        )
    }
}

@Composable
internal fun AnimatedSuccessConnectScreen(viewModel: AnimatedSuccessConnectViewModel) {
    // Each new state value recomposes the view with the updated title, subtitle or image type.
    val viewState by viewModel.viewState.collectAsState()
    AnimatedSuccessConnectView(viewState, onEvent = { viewModel.onNewEvent(it) })
}

@Composable
private fun AnimatedSuccessConnectView(
    viewState: AnimatedSuccessConnectViewState,
    onEvent: (ScreenEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(color.unique_bg_main))
    ) {
        AnimatedOrStaticBlock(viewState.imageType)
        TitleAndSubtitle(
            viewState.title,
            viewState.subtitle,
            Modifier
                .padding(horizontal = 32.dp)
                .padding(top = 24.dp)
        )
        // Fills all remaining height so the button sits at the bottom of the screen whatever the
        // text lengths.
        Spacer(modifier = Modifier.weight(1f))
        PrimaryButton(
            stringResource(string.btn_go_to_map),
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
        ) {
            // The view model handles this event the same way as a back press.
            onEvent(ScreenEvent.OnGoToMapClicked)
        }
    }
}
