/*
 * Equality, hashing and toString all use the name that TypeNames.nameOf gives for the KClass,
 * computed once at construction. Two keys for different classes with the same name compare equal.
 */
package unnamed

import kotlin.reflect.KClass

class TypeKey(private val type: KClass<*>) : ValueProvider {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other != null && TypeKey::class.java == other.javaClass) {
            val typeKey = other as TypeKey
            value == typeKey.value
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }

    override val value: String = TypeNames.nameOf(type)

}
