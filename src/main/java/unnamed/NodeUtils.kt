/*
 * Is true when the node's key is a SpecialType instance.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
inline fun AbstractType2.isNodeOfType(): Boolean = this.getKey() is SpecialType
