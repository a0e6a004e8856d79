/*
 * Presents a filtered view of another Annotations set in which lookups and iteration see only the
 * annotations whose fully qualified name passes fqNameFilter. A lookup for a name that the filter
 * rejects returns false or null without consulting the delegate.
 */
package unnamed

internal class FilteredAnnotations(
    private val delegate: Annotations,
    private val invert: Boolean,
    private val fqNameFilter: (FqName) -> Boolean
) : Annotations {
    constructor(delegate: Annotations, fqNameFilter: (FqName) -> Boolean) : this(delegate, false, fqNameFilter)

    /**
     * An annotation that has no fqName never matches, so it is dropped from iteration.
     */
    private fun matchesFilter(annotation: TypeDescriptor): Boolean {
        val fqName = annotation.fqName
        return fqName != null && fqNameFilter(fqName)
    }

    override fun hasAnnotation(fqName: FqName): Boolean =
        if (fqNameFilter(fqName)) delegate.hasAnnotation(fqName) else false

    override fun findAnnotation(fqName: FqName): TypeDescriptor? =
        if (fqNameFilter(fqName)) delegate.findAnnotation(fqName) else null

    override fun isEmpty(): Boolean = if (invert) delegate.none(::matchesFilter) else delegate.any(::matchesFilter)

    override fun iterator(): Iterator<TypeDescriptor> = delegate.filter(::matchesFilter).iterator()
}
