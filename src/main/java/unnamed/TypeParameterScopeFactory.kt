/*
 * Builds a TypeParameterScope for this descriptor. A non-null isRewrite becomes a one-element
 * type-parameter set, and a null one leaves the set null.
 */
package unnamed

fun ContainerDescriptor.createScope(
    isEnqueueNotification: Boolean = false,
    isMarkedNullable: Boolean = false,
    isRewrite: MergePathsContent? = null
): TypeParameterScope {
    return TypeParameterScope(
        containerDescriptor = this,
        isMarkedNullable = isMarkedNullable,
        isEnqueueNotification = isEnqueueNotification,
        typeParameters = isRewrite?.let { setOf(it) },
    )
}
