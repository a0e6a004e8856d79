package unnamed

/** A paywall price label's text size (written from its uses: not in the first commit). */
enum class TextSize { SMALL, MEDIUM }
