/*
 * Immutable loader screen state: a title, an animation resource, four progress flags and button
 * visibility, with every flag false by default.
 */
package unnamed

data class StatisticsLoaderState2(
    val title: String,
    val animationRes: String,
    val isAction1Done: Boolean = false,
    val isAction2Done: Boolean = false,
    val isAction3Done: Boolean = false,
    val isAction4Done: Boolean = false,
    val isButtonVisible: Boolean = false
) {
    /**
     * Prints the label StatisticsLoaderState rather than the class's own name.
     */
    override fun toString(): String =
        "StatisticsLoaderState(title=$title, animationRes=$animationRes, isAction1Done=$isAction1Done, " +
            "isAction2Done=$isAction2Done, isAction3Done=$isAction3Done, isAction4Done=$isAction4Done, " +
            "isButtonVisible=$isButtonVisible)"
}
