package unnamed

/**
 * What the statistics toggle screen sends its view model (written from the screen's calls: not in
 * the first commit): its close, the "only statistics" and "with blocking" switches, and its button.
 */
sealed interface ToggleAction {
    data object Close : ToggleAction
    data class ToggleOnly(val active: Boolean) : ToggleAction
    data class ToggleBlocking(val active: Boolean) : ToggleAction
    data object Click : ToggleAction
}
