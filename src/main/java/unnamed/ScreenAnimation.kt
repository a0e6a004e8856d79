package unnamed

/**
 * The animation resources of a screen transition; 0 means none.
 */
class ScreenAnimation(val enter: Int, val exit: Int, val popEnter: Int, val popExit: Int) {
    class Builder {
        fun build() = ScreenAnimation(0, 0, 0, 0)
    }
}
