/*
 * An open subclass of BaseModel with no members, visible only within its module.
 */
package unnamed

internal open class EmptyBaseImpl : BaseModel()
