/*
 * Finds the Java module name of a continuation's class through reflection. The three methods are
 * resolved on the first call and kept in cachedInfo. If any lookup throws, the NONE marker is
 * cached instead. From then on, every call returns null at once without retrying.
 */
package unnamed

import java.lang.reflect.Method

internal object ModuleNameResolver {
    private class ModuleInfo(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )

    /**
     * Null until the first call to getModuleName.
     */
    private var cachedInfo: ModuleInfo? = null
    private val NONE = ModuleInfo(null, null, null)

    private fun buildCache(continuation: ContinuationImpl): ModuleInfo {
        return try {
            val getModuleMethod = Class::class.java.getDeclaredMethod("getModule")
            val classLoader: ClassLoader = continuation.javaClass.classLoader
            // Both classes are loaded through the continuation's own class loader. If either is
            // missing, the resulting exception makes NONE the cached result.
            val getDescriptorMethod = classLoader.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
            val nameMethod = classLoader.loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")

            val info = ModuleInfo(getModuleMethod, getDescriptorMethod, nameMethod)
            cachedInfo = info
            info
        } catch (e: Exception) {
            cachedInfo = NONE
            NONE
        }
    }

    fun getModuleName(continuation: ContinuationImpl): String? {
        val info = cachedInfo ?: buildCache(continuation)
        // Identity check against the marker object, not structural equality.
        if (info === NONE) return null

        // Any reflective step that yields null ends the call with null. A name that is not a
        // String also gives null, through the safe cast.
        val module = info.getModuleMethod?.invoke(continuation.javaClass) ?: return null
        val descriptor = info.getDescriptorMethod?.invoke(module) ?: return null
        return info.nameMethod?.invoke(descriptor) as? String
    }
}
