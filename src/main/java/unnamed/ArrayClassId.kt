/*
 * Pairs a class id with an array nesting depth and gives it value equality, destructuring as
 * (classId, dimensions), and a text form that wraps the id in that many Array levels.
 */
package unnamed

/**
 * A class id wrapped in [dimensions] levels of `kotlin/Array`, e.g. `kotlin/Array<kotlin/Array<foo/bar/Baz>>`.
 */
class ArrayClassId(val classId: ClassId, val dimensions: Int) {

    operator fun component1(): ClassId = classId

    operator fun component2(): Int = dimensions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayClassId) return false
        if (classId != other.classId) return false
        return dimensions == other.dimensions
    }

    /**
     * Equal ids and equal depths always give equal hashes, which keeps this consistent with
     * equals.
     */
    override fun hashCode(): Int = classId.hashCode() * 31 + dimensions.hashCode()

    override fun toString(): String = buildString {
        repeat(dimensions) { append("kotlin/Array<") }
        append(classId)
        repeat(dimensions) { append(">") }
    }
}
