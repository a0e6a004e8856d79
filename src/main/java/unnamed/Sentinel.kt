/*
 * A single plain Any instance, created once, whose only distinguishing property is its identity.
 */
package unnamed

val sentinel: Any = Any()
