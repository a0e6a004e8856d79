/*
 * Base for type values that renders itself as text. Each annotation appears in brackets, followed
 * by the constructor descriptor, then any arguments in angle brackets, then "?" when nullable.
 */
package unnamed

abstract class TypeBase : AbstractType(), ValueType, ArgumentListMarker {

    abstract fun withNullability2(nullable: Boolean): TypeBase

    abstract fun withAttributes2(attributes: TypeAttributeSet): TypeBase

    override fun toString(): String {
        val jsconst = StringBuilder()
        val iterator = this.annotations.iterator()

        while (iterator.hasNext()) {
            val annotation = iterator.next()
            jsconst.append("[", TypeRenderer.DEFAULT.renderAnnotation(annotation), "] ")
        }

        jsconst.append(this.getConstructorDescriptor())
        // Example: a nullable type with one annotation and arguments A and B renders as
        // "[annotation] Name<A, B>?". With no arguments, no angle brackets are written.
        if (!this.getArguments().isEmpty()) {
            this.getArguments().joinTo(jsconst, ", ", "<", ">")
        }

        if (this.isMarkedNullable()) {
            jsconst.append("?")
        }

        val result = jsconst.toString()
        return result
    }
}
