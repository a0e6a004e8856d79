package unnamed

/**
 * Shared no-op default that keeps the same instance across recompositions.
 */
object IgnoreEventCallback : (CloseEvent) -> Unit {
    override fun invoke(p1: CloseEvent) {  }

}
