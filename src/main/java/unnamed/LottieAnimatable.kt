package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

fun LottieAnimatable(): LottieAnimatable = LottieAnimatableImpl()

@Composable
fun rememberLottieAnimatable(): LottieAnimatable = remember { LottieAnimatable() }

/**
 * Negative speed takes getMaxWidth, otherwise getMinWidth. Without a composition or clip spec,
 * this falls back to 1 for negative speed and 0 otherwise.
 */
private fun defaultProgress(composition: LottieComposition?, clipSpec: LottieClipSpec?, speed: Float): Float {
    return when {
        speed < 0f && composition == null -> 1f
        composition == null -> 0f
        speed < 0f -> clipSpec?.getMaxWidth(composition) ?: 1f
        else -> clipSpec?.getMinWidth(composition) ?: 0f
    }
}

/**
 * Snaps to that progress and resets to the first iteration.
 */
suspend fun LottieAnimatable.animateToCurrent() {
    val progress = defaultProgress(composition, clipSpec, speed)
    snapTo(progress = progress, iteration = 1)
}
