/*
 * Recovers the KClass held by an f42, recursing into x5b through k(), and resolves it through an
 * a7b.
 */
package unnamed

import kotlin.reflect.KClass

internal fun w5b.capturedKClass(): KClass<*>? = when (this) {
    is f42 -> b
    is x5b -> k().capturedKClass()
    else -> null
}

/**
 * Returns null when no class was captured or c returns null.
 */
internal fun a7b.contextualDescriptor(descriptor: w5b): w5b? {
    val kClass = descriptor.capturedKClass()
    return if (kClass != null) c(kClass)?.descriptor else null
}

/**
 * Wraps this descriptor together with the given context class.
 */
public fun w5b.capturedDescriptor(context: KClass<*>): w5b =
    f42(this, context)
