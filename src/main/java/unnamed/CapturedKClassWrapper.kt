/*
 * Wraps a SerialDescriptor and forwards element names, indices, descriptors and annotations to the
 * wrapped one. It always reports itself as nullable and appends "?" to its serial name and string
 * form. Two wrappers are equal only when their wrapped descriptors are equal, and a wrapper never
 * equals a bare descriptor.
 */
package unnamed

internal class CapturedKClassWrapper(
    val original: SerialDescriptor
) : SerialDescriptor by original, ChildIdsProvider {
    override val kind: TypeMarker
        get() = original.kind

    /**
     * Equality rests on original alone, so deriving the hash from original keeps equal wrappers
     * hashing alike while differing from the wrapped descriptor's own hash.
     */
    override fun hashCode(): Int = original.hashCode() * 31

    override val annotations: List<Annotation>
        get() = original.annotations

    override fun isElementOptional(index: Int): Boolean =
        original.isElementOptional(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor =
        original.getElementDescriptor(index)

    override fun getElementAnnotations(index: Int): List<Annotation> =
        original.getElementAnnotations(index)

    override fun getElementIndex(name: String): Int =
        original.getElementIndex(name)

    override fun getElementName(index: Int): String =
        original.getElementName(index)

    override val elementsCount: Int
        get() = original.elementsCount

    /**
     * Computed once at construction through SerialNamesUtils rather than forwarded on each read.
     */
    override val elementNames: Set<String> = SerialNamesUtils.cachedSerialNames(original)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapturedKClassWrapper) return false

        if (original != other.original) return false

        return true
    }

    override val isInline: Boolean
        get() = original.isInline
    /**
     * Reports true whatever original reports, and this is what separates the wrapper from the
     * descriptor it wraps.
     */
    override val isNullable: Boolean
        get() = true

    override fun toString(): String = "$original?"
    override val serialName: String = "${original.serialName}?"
}
