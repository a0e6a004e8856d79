/*
 * Models the parent list as empty, unknown, or a list of items.
 */
package unnamed

sealed class ParentsState {

    /**
     * Empty and Unknown are plain classes, so match them with is.
     */
    class Empty : ParentsState()

    class Unknown : ParentsState()

    class Parents(val parents: List<ItemModel>) : ParentsState()

}
