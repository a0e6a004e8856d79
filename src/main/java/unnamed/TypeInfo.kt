/*
 * Value holder for a runtime type description that combines a KClass, a Java reflection Type and
 * an optional KType, with equality, hashing and string form covering all three.
 */
package unnamed

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

public class TypeInfo(
    public val type: KClass<*>,
    private val reifiedType: Type,
    private val kotlinType: KType?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is TypeInfo) {
            return false
        }

        if (type != other.type) {
            return false
        }

        if (reifiedType != other.reifiedType) {
            return false
        }

        if (kotlinType != other.kotlinType) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal instances hash equally; a
        // null kotlinType contributes 0.
        var result = type.hashCode()
        result = 31 * result + reifiedType.hashCode()
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TypeInfo(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
    }
}
