package unnamed

/**
 * User actions and animation callbacks. Data objects give each one a readable toString.
 * The success screen's events (the first four) and the protection level's main screen's (the rest).
 */
sealed interface UiEvent {
    data object OnGreatClick : UiEvent {
    }

    data object OnSkipClick : UiEvent {
    }

    data object OnStartAnimationEnded : UiEvent {
    }

    data object OnMoreClick : UiEvent {
    }

    data object OnBackClick : UiEvent

    data object OnSystemBackClick : UiEvent

    data object OnMessageBoxClose : UiEvent

    data object OnPreciseLocationDialogClick : UiEvent

    data object OnPreciseLocationDialogDismiss : UiEvent

    data object OnLevelClick : UiEvent

    class OnTabClick(val index: Int) : UiEvent

    class OnItemClick(val index: Int) : UiEvent
}
