/*
 * Builds a method signature string from the name, then "(", each parameter's type descriptor with
 * no separator, then ")", then the return type's descriptor.
 */
@file:JvmName("MethodSignatures")

package unnamed

import java.lang.reflect.Method

fun getSignature(method: Method) = buildSignature(method)

private fun buildSignature(this_method: Method): String {
    val method_name: String = this_method.name
    val method_parameters: String =
        this_method.parameterTypes.joinToString(prefix = "(", postfix = ")", separator = "") {
            it.typeDescriptor()
        }
    val method_return_type: String = this_method.returnType.typeDescriptor()

    return "$method_name$method_parameters$method_return_type"
}
