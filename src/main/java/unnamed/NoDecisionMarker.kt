/*
 * Provides a single shared NO_DECISION symbol, exposed as a plain static field for Java callers.
 */
package unnamed

object NoDecisionMarker {
    @JvmField
    val NO_DECISION: Any = NamedSymbol("NO_DECISION")
}
