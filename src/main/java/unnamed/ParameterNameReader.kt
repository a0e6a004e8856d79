/*
 * Reads a reflected member's parameter names through getParameters and Parameter.getName, found by
 * reflection; those two methods are resolved on the first call and cached for every later call.
 */
package unnamed

import java.lang.reflect.Member
import java.lang.reflect.Method

internal object ParameterNameReader {
    private var cachedAccessors: ParameterAccessors? = null

    fun getParameterNames(member: Member): List<String>? {
        val accessors = cachedAccessors ?: synchronized(this) {
            // Ensure we're reading the value one more time, it may have changed while we were waiting for the lock.
            cachedAccessors ?: resolveParameterAccessors(member).also { cachedAccessors = it }
        }

        // If either accessor could not be resolved, names are unavailable and null is returned
        // rather than an empty list.
        val parametersMethod = accessors.parametersMethod ?: return null
        val nameMethod = accessors.nameMethod ?: return null

        val parameters = parametersMethod.invoke(member) as Array<*>
        val ret = mutableListOf<String>()
        parameters.forEach {
            ret += nameMethod.invoke(it) as String
        }
        return ret
    }

    internal fun resolveParameterAccessors(member: Member): ParameterAccessors {
        val memberClass = member.javaClass

        val getParameters = try {
            memberClass.getMethod("getParameters")
        } catch (e: NoSuchMethodException) {
            // A member class without getParameters yields accessors with both methods null, and
            // that result is cached, so the lookup is not retried.
            return ParameterAccessors(null, null)
        }

        val classLoader = ClassHelper.classLoaderOf(memberClass)
        // Parameter is loaded through the loader that ClassHelper gives for the member's class.
        val parameterClass = classLoader.loadClass("java.lang.reflect.Parameter")
        return ParameterAccessors(
            parametersMethod = getParameters,
            nameMethod = parameterClass.getMethod("getName")
        )
    }

    internal class ParameterAccessors(
        val parametersMethod: Method?,
        val nameMethod: Method?
    )
}
