/*
 * Supplies constructors for function class descriptors by function kind. A KFunction gets one
 * constructor built with false, a KSuspendFunction gets one built with true, and every other kind
 * gets none.
 */
package unnamed

class FunctionClassScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) :
    AbstractScope(storageManager, containingClass) {

    override fun computeConstructors(): List<ClassConstructorDescriptor> {
        // The cast throws if the descriptor is not a FunctionClassDescriptor.
        return when ((classDescriptor as FunctionClassDescriptor).functionKind) {
            FunctionKind.KFunction -> listOf<ClassConstructorDescriptor>(
                KFunctionConstructor.create(
                    classDescriptor as FunctionClassDescriptor, false
                )
            )
            FunctionKind.KSuspendFunction -> listOf(
                KFunctionConstructor.create(
                    classDescriptor as FunctionClassDescriptor,
                    true
                )
            )
            else -> emptyList()
        }
    }

}
