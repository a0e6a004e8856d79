/*
 * Turns each animation step from the base animator into a from/to/position triple and passes it to
 * subscribers of a producer. It keeps one mutable triple and refills it on every frame, so
 * listeners receive the same object with changed fields.
 */
package org.nordatra.app.views.floating_view_container.target_animator

import ru.hnau.androidutils.animations.AnimationHeaviness
import ru.hnau.jutils.producer.SimpleProducer

class AutoTargetAnimator<T : Any>(
    defaultAnimateToTargetInfo: AnimateToTargetInfo = AnimateToTargetInfo(),
    animationHeaviness: AnimationHeaviness = AnimationHeaviness.MEDIUM
) : BaseTargetAnimator<T>(defaultAnimateToTargetInfo, animationHeaviness) {

    /**
     * Cached triple: null until the first frame, then created once and updated in place after
     * that.
     */
    private var valueToValuePosition: ValueToValuePosition<T>? = null

    val onPositionChangedProducer: SimpleProducer<ValueToValuePosition<T>> = SimpleProducer()

    override fun onPositionChanged(fromValue: T, toValue: T, position: Float) {
        // Reuse a single instance instead of allocating one per animation frame
        val valueToValuePosition = this.valueToValuePosition
            ?.also { valueToValuePositionNN ->
                valueToValuePositionNN.fromValue = fromValue
                valueToValuePositionNN.toValue = toValue
                valueToValuePositionNN.position = position
            } ?: ValueToValuePosition(fromValue, toValue, position)
            .also { valueToValuePosition -> this.valueToValuePosition = valueToValuePosition }
        // Listeners must copy any fields they keep, because the next frame overwrites this object.
        onPositionChangedProducer.callListeners(valueToValuePosition)
    }

}
