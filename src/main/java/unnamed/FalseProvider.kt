/*
 * A single shared function object that always returns false, for places that expect a Boolean
 * supplier.
 */
package unnamed

public object FalseProvider : () -> @JvmSuppressWildcards Boolean {
	override public fun invoke(): kotlin.Boolean = false
}
