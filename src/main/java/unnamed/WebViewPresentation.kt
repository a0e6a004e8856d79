package unnamed

/** How a web page screen is shown: over the whole screen, as a bottom sheet or as a pop-up. */
enum class WebViewPresentation {
    FULL_SCREEN,
    BOTTOM_SHEET,
    POP_UP;

    /** The name the analytics give this presentation. */
    val analyticsName: String get() = name.lowercase()
}
