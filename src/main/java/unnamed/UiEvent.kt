package unnamed

/**
 * User actions and animation callbacks. Data objects give each one a readable toString.
 */
internal sealed interface UiEvent {
    internal data object OnGreatClick : UiEvent {
    }

    internal data object OnSkipClick : UiEvent {
    }

    internal data object OnStartAnimationEnded : UiEvent {
    }

    internal data object OnMoreClick : UiEvent {
    }
}
