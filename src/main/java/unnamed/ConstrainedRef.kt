/*
 * Wraps a constraint reference and its constrain block as a value provider whose value is the
 * reference's value, read once when the wrapper is built.
 */
package unnamed

internal class ConstrainedRef(
    val ref: ConstraintReference,
    val constrain: ConstrainScope.() -> Unit
) :
    ValueProvider3 {

    private val refValue = ref.value()

    override fun getValue(): Any {
        return refValue
    }

    /**
     * Unlike getValue, this reads ref.value() again, so equality follows the reference's current
     * value and the lambda's own equals.
     */
    override fun equals(other: Any?): Boolean {
        return (other is ConstrainedRef &&
                ref.value() == other.ref.value() &&
                constrain == other.constrain)
    }

    override fun hashCode(): Int {
        var result = ref.value().hashCode()
        result = 31 * result + constrain.hashCode()
        return result
    }
}
