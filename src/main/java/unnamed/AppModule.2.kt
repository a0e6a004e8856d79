/*
 * The result depends entirely on bs7.b; this file only forwards ModuleDefinitions.definitions.
 */
package unnamed

fun createModule(): vr7 = bs7.b(false, ModuleDefinitions.definitions, 1, null)
