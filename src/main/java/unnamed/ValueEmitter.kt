package unnamed

interface ValueEmitter<T> {
    /**
     * Suspends, so an implementation may wait before accepting the value.
     */
    suspend fun emit(value: T)
}
