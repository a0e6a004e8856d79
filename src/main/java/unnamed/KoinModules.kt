/*
 * Flattens Koin modules and their nested includes into one insertion-ordered set by depth-first
 * recursion, adding each module before its includes, and throws the error for a duplicate
 * definition.
 */
package unnamed

import org.koin.core.error.DefinitionOverrideException

object KoinModules {
  fun flattenModules(modules: List<KoinModule>): Set<KoinModule> {
    val parsedModules: MutableSet<KoinModule> = LinkedHashSet<KoinModule>()
    collectModules(modules, parsedModules)
    return parsedModules
  }

  private fun collectModules(modules: List<KoinModule>, parsedModules: MutableSet<KoinModule>) {
    for (module in modules) {
      // The set drops a repeated module, but that module's includes are still walked again.
      parsedModules.add(module)
      collectModules(module.includedModules, parsedModules)
    }
  }

  fun throwOverrideError(factory: br5<*>, mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${factory.c()} at $mapping")
  }
}
