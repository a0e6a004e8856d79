/*
 * Wraps a value and an optional name in a PenguinEntry subtype chosen by the value's runtime kind;
 * branches are tested in order, and anything unmatched becomes ValueHolder3.
 */
package unnamed

internal sealed class PenguinEntry(override val name: Name?) : Named {

    companion object Factory {

        fun create(value: Any, name: Name?): PenguinEntry {
            return when {
                value.javaClass.isEnumClass -> EnumAnnotationValue(name, value as Enum<*>)
                value is Annotation -> AnnotationEntry(name, value)
                value is Array<*> -> ArrayEntry(name, value)
                value is Class<*> -> ClassEntry(name, value)
                else -> ValueHolder3(name, value)
            }
        }

    }
}
