/*
 * No-op callback, used where a click must be consumed without any effect.
 */
package unnamed

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
