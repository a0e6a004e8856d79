/*
 * Presents an owner's j06 annotations as ro values. Each one is converted through a mapping
 * function obtained from c, and one extra annotation built by n06.a_6 is appended to the
 * iteration.
 */
package unnamed

class LazyAnnotations(
    private val c: kj6,
    private val annotationOwner: o06,
    private val excludeExternal: Boolean = false
) : cp {
    private val mappedAnnotations: vj7<j06, ro> =
        c.a().u().g(
            { annotation: j06 ->
                n06.a_6.e(annotation, c, excludeExternal)
            }
        )

    /**
     * Maps the owner's own annotation when one exists; only a null result falls back to n06.a_6.a
     * for the same name.
     */
    override fun i(fqName: zj4): ro? {
        return annotationOwner.i(fqName)?.let(mappedAnnotations)
            ?:
            n06.a_6.a(fqName, annotationOwner, c)
    }

    override fun isEmpty(): Boolean {
        return annotationOwner.annotations.isEmpty() && !annotationOwner.E()
    }

    override fun iterator(): Iterator<ro> {
        // A null extra annotation or a null mapping result is dropped by filterNotNull.
        return annotationOwner.annotations.asSequence().map(mappedAnnotations).plus(
            n06.a_6.a(
                axb.a.y,
                annotationOwner,
                c
            )
        ).filterNotNull().iterator()
    }
}
