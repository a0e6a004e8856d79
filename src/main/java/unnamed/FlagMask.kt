/*
 * Wraps an Int mask in a value class, and its empty companion can carry extensions.
 */
package unnamed

@JvmInline
public value class FlagMask(public val mask: Int) {

    public companion object
}
