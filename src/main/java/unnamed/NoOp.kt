/*
 * Provides a function that does nothing and returns Unit.
 */
package unnamed

fun noOp() = Unit
