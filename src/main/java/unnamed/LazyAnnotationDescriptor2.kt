/*
 * Annotation descriptor whose value arguments are computed once, lazily, through the context's
 * storage manager, from the source element.
 */
package unnamed

class LazyAnnotationDescriptor2(
    annotation: Annotation2,
    c: LazyContext
) : AbstractAnnotationDescriptor(c, annotation, StandardNames.Names.annotationFqName) {

    private val allValueArguments by c.getStorageManager().createLazyValue {
        // A vararg argument gives its list of arguments, an array-like element is wrapped as a
        // one-element array, and anything else gives no value.
        val arrayValue: ConstantValue2<Any>? = when (val argument = getSourceElement()) {
            is VarargAnnotationArgument -> {
                ConstantValueFactory.createArrayValue(argument.arguments)
            }

            is ArrayLikeValue -> {
                ConstantValueFactory.createArrayValue(
                    listOf(
                        getSourceElement()
                    )
                )
            }

            else -> null
        }

        // The result is either one entry under the value name or an empty map.
        arrayValue?.let { mapOf(JavaAnnotationMapper.valueName to it) } ?: emptyMap()
    }

    override fun getAllValueArguments1(): Map<Name, ConstantValue2<Any>> = allValueArguments
}
