package unnamed

/** How a bottom sheet was closed: a tap on the dimmed area, a swipe down, or by its owner. */
enum class SheetEvent {
    Click,
    Swipe,
    Auto,
}
