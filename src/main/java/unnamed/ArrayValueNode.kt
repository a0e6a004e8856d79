/*
 * Presents an array of raw values as a node container whose children are built from the elements.
 */
package unnamed

class ArrayValueNode(name: Name?, private val values: Array<Any?>) : ValueNode(name), NodeContainer {

    /**
     * Builds fresh child nodes on every call, passing null as the second argument to create; any
     * null element makes the !! throw NullPointerException.
     */
    override fun children(): List<ValueNode> = values.map { create(it!!, null) }
}
