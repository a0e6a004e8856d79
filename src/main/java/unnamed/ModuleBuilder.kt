/*
 * Creates a Koin Module with the given eager-start flag, then runs the declaration block on it
 * before returning.
 */
package unnamed

import org.koin.core.module.Module

inline fun buildModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    return Module(createdAtStart)
        .apply(moduleDeclaration)
}
