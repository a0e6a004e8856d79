package unnamed

/**
 * The tone of a statistics error popup: RED for a blocking error, YELLOW for a warning.
 */
enum class DialogTone {
    RED,
    YELLOW
}
