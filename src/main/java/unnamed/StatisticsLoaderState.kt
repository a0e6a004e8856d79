/*
 * Immutable loader screen state: a title, an animation, four action-completion flags and button
 * visibility, with all flags false by default.
 */
package unnamed

data class StatisticsLoaderState(
    val title: String,
    val animationRes: String,
    val isAction1Done: Boolean = false,
    val isAction2Done: Boolean = false,
    val isAction3Done: Boolean = false,
    val isAction4Done: Boolean = false,
    val isButtonVisible: Boolean = false
)
