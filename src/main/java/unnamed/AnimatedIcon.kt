package unnamed

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/** Whether an animated icon plays (ON, looping) or stands still on its first frame (OFF). */
enum class AnimatedIconMode { ON, OFF }

/** The animated icons' sizes. */
enum class AnimatedIconSize(val size: Dp) { Small(48.dp), Medium(72.dp), Large(120.dp) }

/** A Lottie icon from the raw resource [icon], of [size], playing by [mode]. */
@Composable
fun AnimatedIcon(
    mode: AnimatedIconMode,
    @RawRes icon: Int,
    modifier: Modifier = Modifier,
    size: AnimatedIconSize = AnimatedIconSize.Medium,
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(icon))
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = mode == AnimatedIconMode.ON,
        iterations = LottieConstants.IterateForever,
    )
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier.size(size.size),
    )
}
