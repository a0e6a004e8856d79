package unnamed

/**
 * Another stateless no-op callback; calling it has no effect and returns Unit.
 */
object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
