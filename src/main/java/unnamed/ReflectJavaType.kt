/*
 * Base for Java reflection type wrappers whose equality, hashing and string form all follow the
 * wrapped java.lang.reflect.Type, with create choosing the subclass.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

public abstract class ReflectJavaType : AnnotatedJavaType {
    protected abstract val type: Type

    public override fun equals(other: Any?): Boolean = other is ReflectJavaType && type == other.type

    public override fun hashCode(): Int = type.hashCode()

    public override fun findAnnotation(fqName: FqName): Annotation2? {
        // Annotations without a class id never match, and only the first match is returned.
        return getAnnotations().firstOrNull { it.annotationClassId()?.toFqName() == fqName }
    }

    public override fun toString(): String = javaClass.name + ": " + type

    public companion object {
        public fun create(type: Type): ReflectJavaType {
            // Primitive classes are tested first, generic arrays and array classes share one
            // wrapper, and every other type becomes a classifier type.
            return when {
                (type is Class<*> && type.isPrimitive) -> ReflectJavaPrimitiveType(type)
                type is GenericArrayType || type is Class<*> && type.isArray -> ReflectJavaArrayType(type)
                type is WildcardType -> ReflectJavaWildcardType(type)
                else -> ReflectJavaClassifierType(type)
            }
        }
    }
}
