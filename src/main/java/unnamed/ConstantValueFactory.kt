/*
 * Turns plain Kotlin values into constant-value objects: each scalar or string gets its own
 * wrapper, primitive arrays become array values of converted elements, null maps to
 * NullableNothingType, and any other type yields null.
 */
package unnamed

internal object ConstantValueFactory {

    fun createTypedArray(value: List<ConstantValue2<*>>, type: AbstractType2): ArrayValue =
        TypedListValue(value, type)

    /**
     * The element array type is resolved at once from the module's built-ins when a module is
     * given; otherwise a lambda resolves it later from a module it receives.
     */
    private fun buildArrayValue(list: List<Any?>, module: ModuleDescriptor?, primitiveType: PrimitiveType): ArrayValue {
        // Every primitive element matches a scalar branch, so mapNotNull drops nothing; for
        // example, IntArray [1, 2] gives two IntTypeDescriptor entries.
        val newValueList = list.toList().mapNotNull { createValue(it) }
        return if (module != null) {
            TypedListValue(newValueList, module.builtIns.getPrimitiveArrayKotlinType(primitiveType))
        } else ArrayValue(newValueList) { it.builtIns.getPrimitiveArrayKotlinType(primitiveType) }
    }

    /**
     * Unsupported types return null instead of throwing, so callers must check the result.
     */
    fun createValue(value: Any?, module: ModuleDescriptor? = null): ConstantValue2<*>? = when (value) {
        is Byte -> ByteConstantValue(value)
        is Short -> ShortValue(value)
        is Int -> IntTypeDescriptor(value)
        is Long -> LongValue(value)
        is Char -> CharValue(value)
        is Float -> FloatValue(value)
        is Double -> DoubleValue(value)
        is Boolean -> BooleanValue(value)
        is String -> StringValue2(value)
        is ByteArray -> buildArrayValue(value.toList(), module, PrimitiveType.BYTE)
        is ShortArray -> buildArrayValue(value.toList(), module, PrimitiveType.SHORT)
        is IntArray -> buildArrayValue(value.toList(), module, PrimitiveType.INT)
        is LongArray -> buildArrayValue(value.toList(), module, PrimitiveType.LONG)
        is CharArray -> buildArrayValue(value.toList(), module, PrimitiveType.CHAR)
        is FloatArray -> buildArrayValue(value.toList(), module, PrimitiveType.FLOAT)
        is DoubleArray -> buildArrayValue(value.toList(), module, PrimitiveType.DOUBLE)
        is BooleanArray -> buildArrayValue(value.toList(), module, PrimitiveType.BOOLEAN)
        null -> NullableNothingType()
        else -> null
    }
}
