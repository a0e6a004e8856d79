package unnamed

/**
 * Separate no-op object that behaves exactly like NoOpAction0; invoking it does nothing.
 */
object NoOpAction1 : () -> Unit {
    override fun invoke() {
    }
}
