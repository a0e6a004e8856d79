/*
 * Describes a node holding a value of type T, with parent links, child nodes and a membership
 * check.
 */
package unnamed

interface Node<T: Any?> : ItemsProvider4, AnnotationsHolder, Classifier {
    val name: String?
    val children: List<ClassifierTypeInfo>
    override val items: Collection<ReadableState<*>>
    val parents: Collection<Node<*>>
    val entries: Collection<FunctionModifiers<T>>
    /**
     * The out projection lets each child carry a subtype of T.
     */
    val subNodes: List<Node<out T>>
    val value: T
    val isLeaf: Boolean
    val isEmpty: Boolean
    operator fun contains(value: Any?): Boolean
    val key: String?
}
