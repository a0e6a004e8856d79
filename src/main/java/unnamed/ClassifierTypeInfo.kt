/*
 * Describes a type's classifier, type arguments, nullability and annotations for reflection-based
 * code.
 */
package unnamed

import kotlin.reflect.KTypeProjection

interface ClassifierTypeInfo : AnnotationsHolder {
    fun arguments(): List<KTypeProjection>

    fun isNullable(): Boolean

    fun classifier(): TypeClassifier?
}
