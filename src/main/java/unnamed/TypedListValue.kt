/*
 * Array constant whose type lambda always returns the given type.
 */
package unnamed

class TypedListValue(
    value: List<ConstantValue2<*>>,
    val type: AbstractType2,
) : ArrayValue(value, { type })
