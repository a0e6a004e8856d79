/*
 * Shorthand for a Unit-keyed LifetimeValue: it calls getOrCompute(Unit) and is inlined at each
 * call site.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
inline fun <V : Any?> LifetimeValue<Unit, V>.invokeWithUnit(): V {
    return getOrCompute(Unit)
}
