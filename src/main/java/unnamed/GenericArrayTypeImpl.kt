/*
 * Wraps a reflective element type as a generic array type. Equality and hash use only the
 * component type, so it equals any GenericArrayType with an equal component, and toString returns
 * the element's name followed by brackets.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

private class GenericArrayTypeImpl(private val elementType: Type) : GenericArrayType {
    override fun getGenericComponentType(): Type = elementType

    override fun getTypeName(): String = typeName(elementType) + "[]"

    override fun equals(other: Any?): Boolean =
        other is GenericArrayType && genericComponentType == other.genericComponentType

    override fun hashCode(): Int = genericComponentType.hashCode()

    override fun toString(): String = typeName
}
