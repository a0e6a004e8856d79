package unnamed

/**
 * Package fragment for [fqName] in [module]; subclasses supply the [MemberScope] and
 * receive their [PackageComponents] through [addMembers].
 */
public abstract class AbstractPackageFragment(
    fqName: FqName,
    private val storageManager: StorageManager,
    module: ModuleDescriptor
) : BasePackageFragment(module, fqName) {

    public abstract fun getMemberScope(): MemberScope

    /**
     * Only a NamedPackageScope can answer; for any other scope this returns false even if the name
     * exists.
     */
    public open fun containsName(name: Name): Boolean {
        val scope = getPackageScope()
        if (scope is NamedPackageScope) {
            return scope.getNames().contains(name)
        }
        return false
    }

    public abstract fun addMembers(p0: PackageComponents)
}
