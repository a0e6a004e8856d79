package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val fastTween = TweenSpec<Dp>(
    durationMillis = 120,
    easing = defaultEasing
)

/**
 * Same duration as fastTween; only the easing differs.
 */
val mediumTween = TweenSpec<Dp>(
    durationMillis = 120,
    easing = CubicBezierEasing(0.4f, 0f, 0.6f, 1f)
)

/**
 * Same easing as mediumTween but 30 ms longer.
 */
val slowTween = TweenSpec<Dp>(
    durationMillis = 150,
    easing = CubicBezierEasing(0.4f, 0f, 0.6f, 1f)
)

/**
 * Animates to [target] with the spec for the interaction being entered, else the one being left;
 * snaps when neither gives a spec.
 */
suspend fun Animatable<Dp, *>.animateToTarget(
    target: Float,
    from: Offset2?,
    to: Offset2?
) {
    val animationSpec = when {
        // When to is set but yields no spec, this snaps; from is never consulted.
        to != null -> InteractionMapper.toPrimaryResult(to)
        from != null -> InteractionMapper.toSecondaryResult(from)
        else -> null
    }

    if (animationSpec != null) {
        animateTo(target.dp, animationSpec)
    } else {
        snapTo(target.dp)
    }
}
