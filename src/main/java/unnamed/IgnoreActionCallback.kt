package unnamed

/**
 * Shared no-op default that keeps the same instance across recompositions.
 */
object IgnoreActionCallback : (ClickEvent2) -> Unit {
    override fun invoke(p1: ClickEvent2) { }

}
