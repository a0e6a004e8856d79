package unnamed

/**
 * Int callback that ignores its argument and does nothing when invoked.
 */
object NoOpIntAction : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
