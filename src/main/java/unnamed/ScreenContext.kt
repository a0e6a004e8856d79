package unnamed

/** A screen's context that names the step it was opened from. */
interface ScreenContext {
    val source: String
}
