package unnamed

/**
 * Zero-argument callback that does nothing, usable as a default handler.
 */
object NoOpAction0 : () -> Unit {
    override fun invoke() {
    }
}
