/*
 * Accepts a function only when the type found for its module is a subtype of its second
 * parameter's non-null type.
 */
package unnamed

object SecondParameterChecker : FunctionCheck {

    override val description = "second parameter must be of type KProperty<*> or its supertype"

    override fun isApplicable(functionDescriptor: FunctionDescriptor): Boolean {
        // Assumes at least two value parameters; index 1 is the second.
        val param = functionDescriptor.valueParameters[1]
        // When no type is found for the parameter's module, the check is not applicable.
        val paramType = TypeResolver.findType(param.module()) ?: return false
        return paramType.isSubtypeOf(param.type.makeNotNullable())
    }

}
