package unnamed

/**
 * The available options.
 */
sealed class OptionState : TypeMarker() {
    /**
     * Represents the first option.
     */
    object OptionOne : OptionState()

    /**
     * Represents the second option.
     */
    object OptionTwo : OptionState()

    /**
     * Represents the third option.
     */
    object OptionThree : OptionState()

    /**
     * Represents the fourth option.
     */
    object OptionFour : OptionState()
}
