/*
 * Exposes boolean modifier flags for a function, overriding the inherited isSuspend and adding
 * four more.
 */
package unnamed

public interface FunctionModifiers<out R> : ReadableState<R>, GenericMarker<R> {
    public override val isSuspend: Boolean
    public val isInline: Boolean
    public val isOperator: Boolean
    public val isInfix: Boolean
    public val isExternal: Boolean
}
