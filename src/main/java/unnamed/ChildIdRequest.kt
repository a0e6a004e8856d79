/*
 * Argument object that carries a single child id string.
 */
package unnamed

class ChildIdRequest(val childId: String) : BaseArgs()
