package unnamed

/**
 * The colour of an app's age rating badge, as the server names it: gray, or red for an age
 * rating above the child's.
 */
enum class AgeRateColor(val value: String) {
    GRAY("gray"),
    RED("red");

    companion object {
        /** Null, or a name no colour has, gives null. */
        fun from(value: String?): AgeRateColor? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
