package unnamed

enum class ButtonsOrientation {
    HORIZONTAL,
    VERTICAL,
}
