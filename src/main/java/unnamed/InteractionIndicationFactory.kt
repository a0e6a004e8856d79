/*
 * Maps press, focus, hover and drag interactions to Dp animation specs; any other interaction
 * yields null.
 */
package unnamed

internal object InteractionIndicationFactory {

    /**
     * Uses fastTween for all four handled kinds.
     */
    fun createIndication(interaction: Interaction): AnimationSpec<Dp?>? {
        return when (interaction) {
            is PressInteraction -> fastTween
            is FocusInteraction -> fastTween
            is HoverInteraction -> fastTween
            is DragInteraction -> fastTween
            else -> null
        }
    }

    /**
     * Uses mediumTween, except hover, which gets fastEasedTween.
     */
    fun createIndicationForInteraction(interaction: Interaction): AnimationSpec<Dp?>? {
        return when (interaction) {
            is PressInteraction -> mediumTween
            is FocusInteraction -> mediumTween
            is HoverInteraction -> fastEasedTween
            is DragInteraction -> mediumTween
            else -> null
        }
    }
}
