/*
 * Defines shared Dp tween specs, plus an Animatable extension that animates to a target with a
 * spec built from an interaction, or snaps when there is none.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.ui.unit.Dp

/**
 * Shared by mediumTween and fastEasedTween; fastTween uses Easings.standard instead.
 */
private val easing: Easing = CubicBezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f)

val fastTween = TweenSpec<Dp>(
    durationMillis = 120,
    easing = Easings.standard()
)

val mediumTween = TweenSpec<Dp>(
    durationMillis = 150,
    easing = easing
)

val fastEasedTween = TweenSpec<Dp>(
    durationMillis = 120,
    easing = easing
)

suspend fun Animatable<Dp, *>.animateToTarget(
    target: Float,
    from: gt5?,
    to: gt5?
) {
    // The to interaction takes priority over from; when both are null, no spec is built.
    val spec = when {
        to != null -> InteractionIndicationFactory.createIndicationForInteraction(to)
        from != null -> InteractionIndicationFactory.createIndication(from)
        else -> null
    }

    // Without a spec, the value jumps straight to the target with no animation.
    if (spec != null) animateTo(Dp(target), spec) else snapTo(Dp(target))
}
