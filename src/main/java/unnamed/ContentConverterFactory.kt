package unnamed

fun interface ContentConverterFactory {

    /**
     * Returns a converter for the given field or `null` if the factory is not responsible for the field.
     */
    fun createConverter(field: FieldInfo, descriptor: ShapeFillContent): ConstantValue2<*>?

    /**
     * A factory that creates no converters.
     */
    object None : ContentConverterFactory {
        // Returns null for every field, declining responsibility for all of them.
        override fun createConverter(field: FieldInfo, descriptor: ShapeFillContent): ConstantValue2<*>? = null
    }
}
