package unnamed

/**
 * Whether a graphic block takes taps. The order is the order of the controlAreaType XML values.
 */
enum class ControlAreaType {
    DISABLED,
    ENABLED,
}
