/*
 * Wraps an enum constant as an annotation value whose entry name is the constant's name.
 */
package unnamed

class EnumAnnotationValue(name: Name, private val value: Enum<*>) : PenguinEntry(name), AnnotationValue {

    override fun getEntryName(): Name {
        return Name.identifier(value.name)
    }

    override val descriptor: ClassDescriptor
        get() {
            var enumClass: Class<*>? = value.javaClass
            // A constant with its own body has an anonymous subclass as its class, so its enum is
            // the enclosing class.
            if (!enumClass.isEnum) {
                enumClass = enumClass.enclosingClass
            }
            return ClassHelper.fromClass(enumClass!!)
        }
}
