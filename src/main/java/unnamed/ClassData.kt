/*
 * Holds the four values describing one class: name resolver, proto, metadata version and source
 * element. It is compared by value like a data class, so instances with equal fields act as the
 * same key in hash-based collections.
 */
package unnamed

class ClassData(
    val nameResolver: ClassIdResolverContract,
    val classProto: ClassProto,
    val metadataVersion: lh0,
    val sourceElement: cub,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassData) return false

        if (nameResolver != other.nameResolver) return false
        if (classProto != other.classProto) return false
        if (metadataVersion != other.metadataVersion) return false
        if (sourceElement != other.sourceElement) return false

        return true
    }

    /**
     * Combines the field hashes with the usual multiply-by-31 scheme over the same four fields
     * that equals checks. Objects that are equal therefore always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = nameResolver.hashCode()
        result = 31 * result + classProto.hashCode()
        result = 31 * result + metadataVersion.hashCode()
        result = 31 * result + sourceElement.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClassData(nameResolver=$nameResolver, classProto=$classProto, metadataVersion=$metadataVersion, sourceElement=$sourceElement)"
    }
}
