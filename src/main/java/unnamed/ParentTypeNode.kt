/*
 * Chains types upward; each node holds a type and a nullable parent.
 */
package unnamed

internal class ParentTypeNode(val type: AbstractType2, val parent: ParentTypeNode?)
