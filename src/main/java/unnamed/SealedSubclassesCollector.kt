/*
 * Finds the direct subclasses of a sealed class by scanning class declarations in scopes and
 * testing each one with DescriptorUtils.isDirectSubclass. computeSealedSubclasses picks a starting
 * scope, then fills one shared set through collectSubclasses, first for that scope and then for
 * the sealed class's own inner classes. It returns the set sorted by fully qualified name.
 */
package unnamed

object SealedSubclassesCollector : SealedClassInheritorsProvider() {

    override fun computeSealedSubclasses(sealedClass: ClassDescriptor, deep: Boolean): Collection<ClassDescriptor> {
        if (sealedClass.modality != Modality.SEALED) return emptyList()

        // A set keeps a class that is reached through more than one scope only once.
        val result = LinkedHashSet<ClassDescriptor>()

        // With deep, the scan starts from the first package fragment among the parents. Otherwise
        // it uses the direct container only if that is a package fragment, so a sealed class
        // nested in another class skips this scan.
        val firstLevel = if (deep) {
            sealedClass.parents.firstNotNullOfOrNull { it as? PackageFragmentDescriptor }
        } else {
            sealedClass.containingDeclaration
        }

        if (firstLevel is PackageFragmentDescriptor) {
            collectSubclasses(sealedClass, result, firstLevel.getMemberScope(), deep)
        }

        // Nested classes of the sealed class itself are always searched recursively, whatever deep
        // says.
        collectSubclasses(sealedClass, result, sealedClass.unsubstitutedInnerClassesScope, deep = true)

        // Sorting by fully qualified name makes the order independent of the order in which scopes
        // were scanned.
        return result.sortedWith(SealedSubclassNameComparator())
    }

    private fun collectSubclasses(
        sealedClass: ClassDescriptor,
        result: LinkedHashSet<ClassDescriptor>,
        memberScope: MemberScope,
        deep: Boolean,
    ) {
        // Entries that are not classes are skipped, though an expect class may still resolve
        // through a type alias.
        for (descriptor in memberScope.getContributedDescriptors(DescriptorKindFilter.CLASSIFIERS)) {
            if (descriptor !is ClassDescriptor) continue
            // An expect class is replaced by the classifier found under its name in the same scope
            val subclass =
                (if (descriptor.isExpect) {
                    when (val classifier =
                        memberScope.getContributedClassifier(descriptor.name, NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS)) {
                        is ClassDescriptor -> classifier
                        is TypeAliasDescriptor -> classifier.classDescriptor
                        else -> null
                    }
                } else descriptor)
                    ?: continue
            if (DescriptorUtils.isDirectSubclass(subclass, sealedClass)) {
                result.add(subclass)
            }
            // The scan recurses into each class's inner classes even when that class is not a
            // direct subclass, so matches nested at any depth are found.
            if (deep) {
                collectSubclasses(sealedClass, result, subclass.unsubstitutedInnerClassesScope, deep = true)
            }
        }
    }
}
