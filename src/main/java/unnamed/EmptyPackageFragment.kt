/*
 * Stands for a named package with no contents: g returns the stored name, and the other overrides
 * return empty collections, null or false.
 */
package unnamed

class EmptyPackageFragment constructor(private val fqName: zj4) : laa(), z16 {
    override fun g(): zj4 = fqName

    override fun getAnnotations(): List<j06> = emptyList()

    override fun E(): Boolean = false

    override fun i(fqName: zj4): j06? = null

    override fun G(nameFilter: (q08) -> Boolean): Collection<t06> = emptyList()

    override fun v(): Collection<z16> = emptyList()

    /**
     * Equality and hashCode depend on the name alone.
     */
    override fun equals(other: Any?) = other is EmptyPackageFragment && fqName == other.fqName
    override fun hashCode() = fqName.hashCode()
    override fun toString() = "${EmptyPackageFragment::class.java.name}: $fqName"
}
