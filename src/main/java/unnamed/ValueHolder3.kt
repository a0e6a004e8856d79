/*
 * A value node with an optional name, also exposed as a ValueSource.
 */
package unnamed

class ValueHolder3(
    name: Name?,
    override val value: Any
) : ValueNode(name), ValueSource
