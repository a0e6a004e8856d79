/*
 * Supplies a class scope with a single declared function named clone, which is open, public, takes
 * no parameters and returns the built-in Any type.
 */
package unnamed

class CloneFunctionDescriptor(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : AbstractFunctionsScope(storageManager, containingClass) {
    companion object {
        val CLONE_NAME = Name.identifier("clone")
    }

    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        val func = SimpleFunctionDescriptorImpl.create(
            containingClass,
            Annotations.EMPTY,
            CLONE_NAME,
            CallableMemberDescriptor.Kind.DECLARATION,
            SourceElement.NO_SOURCE
        )

        // The null extension receiver and the three empty lists leave clone with no parameters;
        // the containing class's receiver makes it a member call.
        func.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            emptyList(),
            containingClass.builtIns.anyType,
            Modality.OPEN,
            Visibilities.PUBLIC
        )

        return listOf(func)
    }

}
