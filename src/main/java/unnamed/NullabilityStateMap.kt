/*
 * Answers per-name lookups over a fixed map of states through a memoized function built once in
 * init. The storage manager is created first because the cache is made from it.
 */
package unnamed

class NullabilityStateMap<T : Any>(
    val states: Map<FqName, T>,
) : NullabilityAnnotationStates<T> {
    private val storageManager: LockBasedStorageManager
    private val stateCache: MemoizedFunctionToNullable<FqName, T>

    init {
        storageManager = LockBasedStorageManager("Java nullability annotation states")
        stateCache = storageManager.createMemoizedFunctionWithNullableValues { fqName ->
            fqName.findValueForMostSpecificFqname(states)
        }
    }

    override fun get(fqName: FqName): T? {
        return this.stateCache.invoke(fqName)
    }
}
