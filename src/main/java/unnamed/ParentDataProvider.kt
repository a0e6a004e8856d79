package unnamed

/**
 * A node that provides parent data for the measurable child.
 */
interface ParentDataProvider : ModifierNodeProvider {
    /**
     * Modifies the given parent data.
     */
    fun mv2.modifyParentData(parentData: Any?): Any?
}
