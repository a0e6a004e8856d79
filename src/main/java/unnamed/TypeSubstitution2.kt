/*
 * Base for type substitutions that map a type to a projection through get, with top-level
 * preparation and annotation filtering hooks that pass input through unchanged by default.
 * isEmpty, isTrivial and isNullable default to false; EMPTY answers true to isEmpty and null for
 * every key. asNonNullable wraps this instance, forwarding get, isEmpty, prepareTopLevelType and
 * filterAnnotations, while it fixes isTrivial and isNullable at false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

abstract class TypeSubstitution2 {
    open fun isEmpty(): Boolean {
        return false
    }

    open fun isTrivial(): Boolean {
        return false
    }

    open fun isNullable(): Boolean {
        return false
    }

    /**
     * Null means there is no projection for key; EMPTY returns null for every key.
     */
    abstract operator fun get(key: AbstractType2): TypeProjection?

    open fun prepareTopLevelType(topLevelType: AbstractType2, position: Variance): AbstractType2 {
        return topLevelType
    }

    open fun filterAnnotations(annotations: Annotations): Annotations {
        return annotations
    }

    /**
     * This is a getter, so each read calls TypeSubstitutor.create again, and nothing here caches
     * the result.
     */
    val typeSubstitutor: TypeSubstitutor get() {
        return TypeSubstitutor.create(this)
    }

    /**
     * 返回一个委托给当前替换的包装，其中 [isTrivial] 与 [isNullable] 始终为 false。
     */
    fun asNonNullable(): TypeSubstitution2 {
        // The wrapper calls into this instance at each call, so it reflects this substitution's
        // overrides instead of copying their results.
        return object : TypeSubstitution2() {
            override fun isTrivial(): Boolean {
                return false
            }

            override fun isNullable(): Boolean {
                return false
            }

            override fun filterAnnotations(annotations: Annotations): Annotations {
                return this@TypeSubstitution2.filterAnnotations(annotations)
            }

            override fun get(key: AbstractType2): TypeProjection? {
                return this@TypeSubstitution2.get(key)
            }

            override fun isEmpty(): Boolean {
                return this@TypeSubstitution2.isEmpty()
            }

            override fun prepareTopLevelType(topLevelType: AbstractType2, position: Variance): AbstractType2 {
                return this@TypeSubstitution2.prepareTopLevelType(topLevelType, position)
            }
        }
    }

    companion object {
        @JvmField
        val EMPTY: TypeSubstitution2 = object : TypeSubstitution2() {
            override fun isEmpty(): Boolean {
                return true
            }

            override fun get(key: AbstractType2): TypeProjection? {
                return null
            }

            override fun toString(): String {
                return "Empty TypeSubstitution"
            }
        }
    }
}
