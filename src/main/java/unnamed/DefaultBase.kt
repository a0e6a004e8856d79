/*
 * Sealed base whose subclasses all construct BaseWrapper with false and null.
 */
package unnamed

public sealed class DefaultBase : BaseWrapper(false, null)
