package unnamed

/**
 * Chooses animation specs for interaction types. Press, drag, focus and the paywall hook share the
 * fast primary spec; for the secondary spec, only the hook gets medium. Anything else returns
 * null.
 */
private object InteractionMapper {

    fun toPrimaryResult(interaction: Offset2): on<q63>? = when (interaction) {
        is PressOffset,
        is DragOffset,
        is DefaultPaywallHook,
        is FocusOffset -> AnimationSpecs.fastTween

        else -> null
    }

    fun toSecondaryResult(interaction: Offset2): on<q63>? = when (interaction) {
        is PressOffset,
        is DragOffset -> AnimationSpecs.slowTween
        is DefaultPaywallHook -> AnimationSpecs.mediumTween
        is FocusOffset -> AnimationSpecs.slowTween
        else -> null
    }
}
