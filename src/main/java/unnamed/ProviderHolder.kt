/*
 * Exposes one process-wide StateBase that StateFactory.create builds from ParentState.
 */
package unnamed

object ProviderHolder {
    val lazyInstance: StateBase<ParentState> = StateFactory.create {
        ParentState()
    }
}
