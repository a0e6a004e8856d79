/*
 * Wraps one ChildId in a holder visible only inside this module.
 */
package unnamed

internal class ChildIdHolder(val id: ChildId)
