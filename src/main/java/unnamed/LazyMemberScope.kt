/*
 * Scope adapter whose delegate scope is built lazily through the storage manager, which by default
 * takes no locks.
 */
package unnamed

class LazyMemberScope @JvmOverloads constructor(
    storageManager: StorageManager = StorageLocks.NO_LOCKS,
    getScope: () -> ScopedGroup
) : AbstractScopeAdapter() {
    private val lazyScope: LazyValue<ScopedGroup> = storageManager.createLazyValue(
        ScopeFactoryWrapper(
            getScope
        )
    )

    override fun getDelegate(): ScopedGroup = lazyScope()
}
