package unnamed

/**
 * The viewport size along the layout's main axis
 */
internal val Viewport.mainAxisViewportSize: Int
    get() = if (orientation == Orientation2.Vertical) {
        size.height
    } else {
        // This branch is taken for every orientation other than Vertical.
        size.width
    }
