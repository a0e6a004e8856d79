/*
 * Named Symbol sentinels for null, uninitialized and done states.
 */
package unnamed

@JvmField
internal val NULL = Symbol("NULL")

@JvmField
internal val UNINITIALIZED = Symbol("UNINITIALIZED")

@JvmField
internal val DONE = Symbol("DONE")
