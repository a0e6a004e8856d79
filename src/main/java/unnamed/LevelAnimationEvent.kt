package unnamed

/**
 * События анимации уровня
 */
sealed interface LevelAnimationEvent : ContactsIntent {
    /** Запустить анимацию уровня */
    data object StartLevelAnimation : LevelAnimationEvent
}
