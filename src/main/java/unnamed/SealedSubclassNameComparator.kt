package unnamed

/**
 * Orders classes by their fully qualified name.
 */
class SealedSubclassNameComparator : Comparator<ClassDescriptor> {
    /**
     * Plain String order is case-sensitive, so uppercase letters sort before lowercase.
     */
    override fun compare(o1: ClassDescriptor, o2: ClassDescriptor): Int {
        return naturalOrder<String>().compare(
            o1.fqNameSafe.asString(),
            o2.fqNameSafe.asString()
        )
    }
}
