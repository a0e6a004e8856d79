/*
 * Invokes a reflected Method, either on a receiver fixed at construction or on one passed as the
 * first argument.
 */
package unnamed

import java.lang.reflect.Method
import java.lang.reflect.Type

internal sealed class ReflectCaller(
    private val method: Method,
    final override val parameterTypes: List<Type>,
) : Caller<Method> {
    final override val member: Method? get() = null
    final override val returnType: Type = method.returnType

    protected fun callMethod(instance: Any?, args: Array<Any?>): Any? = method.invoke(instance, *args)

    /**
     * The receiver is fixed here, so parameterTypes is empty and args go to the method unchanged.
     */
    internal class BoundCaller(unboxMethod: Method, private val boundReceiver: Any?) : ReflectCaller(unboxMethod, listOf()), InstanceCaller {
        override fun call(args: Array<Any?>): Any? {
            checkArguments(args)
            return callMethod(boundReceiver, args)
        }
    }
    internal class UnboundCaller(unboxMethod: Method) : ReflectCaller(unboxMethod, listOf(unboxMethod.declaringClass)) {
        override fun call(args: Array<Any?>): Any? {
            checkArguments(args)
            // args[0] is the receiver and the rest become the method's arguments; [obj] calls the
            // method on obj with an empty argument array.
            return callMethod(args[0], if (args.size > 1) args.copyOfRange(1, args.size) else emptyArray())
        }
    }
}
