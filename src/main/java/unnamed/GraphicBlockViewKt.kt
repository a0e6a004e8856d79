/*
 * Draws a full-width header block: a background image clipped to an SVG path shape, with an
 * optional illustration anchored at the bottom center. The illustration is either a static
 * drawable or a looping Lottie animation. The public overloads turn their inputs into resource ids
 * and pass a content lambda to BaseGraphicBlockView, which builds the clipped outer box and a
 * fixed-height inner box, then draws the background followed by the content. All sizes come from
 * PushBlockSize values used as dp.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun GraphicBlockView(
    backgroundType: BackgroundType,
    illustrationType: IllustrationType,
    modifier: Modifier = Modifier,
    pushBlockSize: PushBlockSize = PushBlockSize.Mini,
    color: Color? = null
) {
    // Hands off to the Int-based overload, passing the resource ids read from both enums and the
    // other arguments unchanged.
    GraphicBlockView(
        backgroundType.drawableRes,
        illustrationType.drawableRes,
        modifier,
        pushBlockSize,
        color
    )
}

@Composable
fun GraphicBlockView(
    backgroundType: Int?,
    @DrawableRes illustrationId: Int?,
    modifier: Modifier = Modifier,
    pushBlockSize: PushBlockSize = PushBlockSize.Mini,
    color: Color? = null
) {
    BaseGraphicBlockView(
        backgroundType,
        modifier,
        pushBlockSize,
        color
    ) {
        // A null illustration id leaves the block showing only its background.
        illustrationId?.let {
            // With unbounded wrapContentSize the image can grow past the inner box's height limit
            // while staying anchored at the bottom center. Because padding comes after height, the
            // drawn image is illustrationHeight minus twice offset tall.
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize(align = Alignment.BottomCenter, unbounded = true)
                    .height(pushBlockSize.illustrationHeight.dp)
                    .padding(vertical = pushBlockSize.offset.dp)
                    .width(pushBlockSize.illustrationWidth.dp)
            )
        }
    }
}

@Composable
fun GraphicBlockWithLottieIllustrationView(
    backgroundType: BackgroundType,
    @RawRes lottieRes: Int?,
    modifier: Modifier = Modifier,
    pushBlockSize: PushBlockSize = PushBlockSize.Mini,
    color: Color? = null
) {
    val backgroundId = backgroundType.drawableRes

    BaseGraphicBlockView(
        backgroundId,
        modifier,
        pushBlockSize,
        color
    ) {
        lottieRes?.let {
            // Uses the same modifier chain as the static image, so animated and static
            // illustrations take the same position and size.
            AnimatedIllustration(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.BottomCenter, unbounded = true)
                    .height(pushBlockSize.illustrationHeight.dp)
                    .padding(vertical = pushBlockSize.offset.dp)
                    .width(pushBlockSize.illustrationWidth.dp),
                resId = lottieRes
            )
        }
    }
}

@Composable
private fun BaseGraphicBlockView(
    backgroundType: Int?,
    modifier: Modifier = Modifier,
    pushBlockSize: PushBlockSize = PushBlockSize.Mini,
    color: Color? = null,
    content: @Composable () -> Unit
) {
    val backgroundId: Int? = backgroundType
    Box(
        // Clips the block to a rectangle with a curved bottom edge
        modifier = modifier
            .fillMaxWidth()
            .clip(
                shape = SvgPathShape(
                    "M375 0H0V201C72.251 213.285 128.884 219.971 185.754 220C186.003 220 186.251 220 186.5 220C243.659 219.971 301.128 213.214 375 201V0Z"
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The inner box fixes the block height and aligns its children at the bottom center. The
        // background therefore sits on the bottom edge, and content drawn later stacks on top of
        // it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(pushBlockSize.blockHeight.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            backgroundId?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(pushBlockSize.backgroundHeight.dp),
                    contentScale = ContentScale.Fit
                )
            }

            // Drawn after the background so the illustration overlays it.
            content()
        }
    }
}

@Composable
private fun AnimatedIllustration(modifier: Modifier, @RawRes resId: Int) {
    // Starts false so the fade-in plays only once the composition has loaded.
    var visible by remember { mutableStateOf(false) }
    // The composition is null while the raw resource is loading.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resId))
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = true,
        iterations = LottieConstants.IterateForever
    )

    // The flag is set during composition and never reset, and remember keeps it across
    // recompositions, so the fade-in runs only once.
    if (composition != null) {
        visible = true
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(300))
    ) {
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = modifier
        )
    }
}
