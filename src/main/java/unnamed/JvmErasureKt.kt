/*
 * Finds a Kotlin classifier's JVM erasure. A class erases to itself. A type parameter erases to
 * its first bound that is a class rather than an interface or annotation. Failing that it uses its
 * first bound, or Any when there are no bounds. Other classifiers throw.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

fun KClassifier.erasure(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        // Prefer the first upper bound that is a real class, else fall back to the first upper bound.
        val firstNonInterfaceUpperBound = upperBounds
            .firstOrNull {
                // Reads the bound's internal descriptor, so each bound must be a KTypeImpl.
                val classDescriptor =
                    ((it as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor)
                classDescriptor != null && classDescriptor.kind != ClassKind.INTERFACE && classDescriptor.kind != ClassKind.ANNOTATION_CLASS
            }
            ?: upperBounds.firstOrNull()
        // Recurses through the chosen bound, so with T : U and U : Number, T erases to Number.
        firstNonInterfaceUpperBound?.erasure() ?: Any::class
    }
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}

/**
 * A type with no classifier throws instead of erasing.
 */
fun KType.erasure(): KClass<*> = classifier?.erasure() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
