/*
 * Wraps a parent snapshot, either the given previousSnapshot or the current one, and forwards id,
 * invalid, readOnly, recordState and restoreActive to it. It adds only a read observer of its own
 * and no write observer. currentParent is resolved on every access, so without a previousSnapshot
 * it follows whichever snapshot is current at that moment.
 */
package unnamed

// Snapshot that forwards its state to the previous snapshot (or the current global one)
// and only merges read observers.
internal class TransparentObserverSnapshot constructor(
    private val previousSnapshot: Snapshot?,
    specifiedReadObserver: ((Any) -> Unit)?,
    private val mergeParentObservers: Boolean,
    private val ownsPreviousSnapshot: Boolean
) : Snapshot(id = 0, invalid = SnapshotIdSet.empty) {

    override val id: Int get() = currentParent.id
    override val invalid: SnapshotIdSet get() = currentParent.invalid
    /**
     * Computed once at construction; when previousSnapshot is null the current snapshot is cast to
     * GlobalSnapshot, so it has to be global at that point.
     */
    override val readObserver: ((Any) -> Unit)? = mergeReadObservers(
        specifiedReadObserver,
        previousSnapshot?.readObserver ?: (
            currentSnapshot().get() as GlobalSnapshot
            ).readObserver,
        mergeParentObservers,
    )

    private val rootSnapshot: Snapshot = this

    override val readOnly: Boolean get() = currentParent.readOnly

    private val currentParent get() = previousSnapshot ?: currentSnapshot().get() as Snapshot

    override val writeObserver: ((Any) -> Unit)? = null

    override fun dispose() {
        disposed = true
        // The previous snapshot is disposed only when this wrapper owns it.
        if (ownsPreviousSnapshot) {
            previousSnapshot?.dispose()
        }
    }

    override fun nestedActivated(snapshot: Snapshot): Nothing = Sentinels.unsupported()

    override fun nestedDeactivated(snapshot: Snapshot): Nothing = Sentinels.unsupported()

    override fun restoreActive() = currentParent.restoreActive()

    override fun recordState(state: StateRecord) = currentParent.recordState(state)

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): Snapshot {
        val last = this.readObserver
        val deferredMerged = createNestedReadObserver(
            readObserver,
            last,
        )
        // When merging, the parent gets the combined observer directly; otherwise the parent's
        // nested snapshot takes no observer and is wrapped with the combined one, deferred.
        val nestedSnapshot = if (mergeParentObservers) {
            currentParent.takeNestedSnapshot(deferredMerged)
        } else {
            currentParent.takeNestedSnapshot(null)
                .nestedSnapshot(deferredMerged, deferred = true)
        }
        return nestedSnapshot
    }
}
