package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import org.nordatra.tenetds.R

/** The colour behind an animation block. */
enum class AnimationBackground(@ColorRes val colorRes: Int) {
    BG_NEUTRAL(R.color.graphic_block_bg_neutral),
}

/** An animation block's sizes are the push blocks' ones. */
typealias AnimationSize = PushBlockSize

/**
 * A block of the sheet's width and [size]'s height over [background], with the looping Lottie
 * animation [animationRes] at its bottom.
 */
@Composable
fun AnimationView(
    background: AnimationBackground,
    @RawRes animationRes: Int,
    size: AnimationSize,
    modifier: Modifier = Modifier,
) {
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(size.blockHeight.dp)
            .background(colorResource(background.colorRes)),
        contentAlignment = Alignment.BottomCenter,
    ) {
        LottieAnimation(
            composition = composition.value,
            iterations = LottieConstants.IterateForever,
            modifier = Modifier.height(size.backgroundHeight.dp),
        )
    }
}
