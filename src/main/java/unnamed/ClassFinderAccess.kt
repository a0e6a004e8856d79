/*
 * Returns the module's stdlib ClassFinder capability, or NullClassFinder.instance when none is
 * registered.
 */
package unnamed

private val stdlibFinderKey = ContextKey<ClassFinder>("StdlibClassFinder")

fun ModuleDescriptor.getStdlibClassFinder(): ClassFinder {
    return getCapability(stdlibFinderKey) ?: NullClassFinder.instance
}
