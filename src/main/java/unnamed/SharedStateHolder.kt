/*
 * Compiles the top-level BooleanState, which starts as false, into a class named
 * SharedStateHolder.
 */
@file:JvmName("SharedStateHolder")

package unnamed

val sharedState = BooleanState(false)
