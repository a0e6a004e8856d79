package unnamed

/**
 * Which button the map screen's focus action sits on: the normal one, or the SOS-with-live panel's.
 */
enum class FocusButtonType {
    NORMAL,
    SOS_WITH_LIVE
}
