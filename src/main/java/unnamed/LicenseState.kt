package unnamed

/** The licence paywall's kinds of screen (those its callers name). */
sealed interface LicenseState {
    enum class UiTypeKind { FOREVER_LICENSE }
}
