/*
 * Descriptor helpers: one climbs parents to find an enclosing class scope, and the other rebuilds
 * value parameters for a new owner with new types.
 */
package unnamed

/**
 * Recurses up the parent chain until a container's memberScope is a ClassDescriptorBase; returns
 * null once getParent returns null.
 */
fun findContainingClass(classDescriptor: ClassDescriptor): ClassDescriptorBase? {
    return DescriptorUtils.getParent(classDescriptor)?.let { classContainer ->
        (classContainer.memberScope as? ClassDescriptorBase) ?: findContainingClass(classContainer)
    }
}
fun copyValueParameters(
    newValueParameterTypes: Collection<AbstractType2>,
    oldValueParameters: Collection<ShapeContent>,
    newOwner: TypeTokens
): List<ShapeContent> {
    // Types and parameters are paired by position, and zip drops any extras, so the sizes must
    // match; assert checks this only when assertions are enabled.
    assert(newValueParameterTypes.size == oldValueParameters.size)

    return newValueParameterTypes.zip(oldValueParameters).map { pair ->
        val newType = pair.first
        val oldParameter = pair.second

        val index = oldParameter.getIndex()
        val ownerAnnotations = oldParameter.getAnnotations()
        val name = oldParameter.getName()
        val isVarArg = oldParameter.isVarArg()
        val shouldCleanNames = oldParameter.shouldCleanNames()
        var isCapturedLoop = oldParameter.isCapturedLoop()
        // The vararg element type is recomputed from the new type through the owner's module
        // built-ins rather than copied.
        val newVarargElementType = if (oldParameter.getVarargElementType() != null) DescriptorUtils.getModule(newOwner).getBuiltIns().getArrayElementType(newType) else null
        val lazyValueResolver = oldParameter.getSource()

        ValueParameterImpl(
            newOwner,
            null,
            index,
            ownerAnnotations,
            name,
            newType,
            isVarArg,
            shouldCleanNames,
            isCapturedLoop,
            newVarargElementType,
            lazyValueResolver
        )
    }
}
