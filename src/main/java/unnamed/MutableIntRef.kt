/*
 * Mutable box for one Int, 0 by default, whose text form shows the value and the hash in hex.
 */
package unnamed

public class MutableIntRef(public var element: Int = 0) {
    public override fun toString(): kotlin.String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
