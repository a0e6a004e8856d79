package unnamed

sealed interface UiEvent {

    data object OnBackClick : UiEvent

    data object OnSystemBackClick : UiEvent

    data object OnMessageBoxClose : UiEvent

    data object OnPreciseLocationDialogClick : UiEvent

    data object OnPreciseLocationDialogDismiss : UiEvent

    data object OnLevelClick : UiEvent

    class OnTabClick(val index: Int) : UiEvent

    class OnItemClick(val index: Int) : UiEvent
}
