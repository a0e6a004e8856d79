package unnamed

/**
 * The parent's choice on the anti-removal warning. It goes into the fragment result bundle as is
 * (an enum is Serializable), so the listener reads it back as this type.
 */
enum class AntiRemovalWarningResult {
    /** The parent goes on to turn anti-removal on. */
    Continue,

    /** The parent leaves without turning anti-removal on. */
    Skip
}
