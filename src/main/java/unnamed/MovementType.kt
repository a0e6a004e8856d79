package unnamed

/** How a moving child travels, as the geo states tell it: on foot, driving, or not known. */
enum class MovementType {
    UNKNOWN,
    WALK,
    DRIVE,
}
