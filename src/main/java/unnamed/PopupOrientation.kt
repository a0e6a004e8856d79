package unnamed

/** How a design-system dialog lays out its buttons: side by side or one under the other. */
enum class PopupOrientation {
    HORIZONTAL,
    VERTICAL
}
