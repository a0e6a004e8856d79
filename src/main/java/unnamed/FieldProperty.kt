/*
 * Exposes a java.lang.reflect.Field as a JavaField that is never delegated, with its type built
 * from the field's generic type.
 */
package unnamed

import java.lang.reflect.Field

class FieldProperty(private val member: Field) : JavaMember(), JavaField {

    override val isDelegated: Boolean
        get() = false

    override fun getField(): Field = member

    override fun getType(): ReflectJavaType =
        ReflectJavaType.create(member.genericType)

    override fun isEnumConstant(): Boolean = getField().isEnumConstant

}
