/*
 * Wraps one HeldState in a field that Java callers read directly.
 */
package unnamed

internal class StateHolder(@JvmField val state: HeldState)
