/*
 * Picks the member descriptor with the highest visibility from a collection.
 */
package unnamed

object DescriptorUtils {
    /**
     * On a tie the first descriptor seen is kept. An empty collection reaches the !! with null and
     * throws.
     */
    fun findMostVisible(descriptors: Collection<MemberDescriptor>): MemberDescriptor {
        descriptors.isEmpty()
        var mostVisible: MemberDescriptor? = null
        for (descriptor in descriptors) {
            // An incomparable visibility keeps the current candidate
            if (mostVisible == null || (Visibilities.compare(
                    mostVisible.visibility,
                    descriptor.visibility,
                ) ?: 0) < 0
            ) {
                mostVisible = descriptor
            }
        }
        return mostVisible!!
    }

}
