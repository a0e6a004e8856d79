/*
 * BaseArgs subclass carrying a child id and a nullable referrer.
 */
package unnamed

class ChildReferral2(
    val childId: String,
    val referrer: String?
) : BaseArgs()
