/*
 * The snapshot registers itself with its parent when created and deregisters when disposed, so the
 * parent tracks it as an active nested snapshot. Each read goes to this snapshot's own observer
 * first, then to the parent's.
 */
package unnamed

/**
 * A snapshot whose records must never be modified. Taking nested snapshots from it and
 * recording modifications in it are rejected.
 */
internal class ReadOnlySnapshot internal constructor(
    id: Int,
    invalid: SnapshotIdSet,
    readObserver: ((Any) -> Unit)?,
    private val parent: Snapshot
) : Snapshot(id, invalid, null) {
    override val readOnly: Boolean get() = true
    override val readObserver: ((Any) -> Unit)?
    override val writeObserver: ((Any) -> Unit)? get() = null

    init {
        parent.nestedActivated(this)

        // Both observers present are chained; with only one, that one is used; with neither, the
        // result is null.
        this.readObserver = readObserver?.let { readObserver ->
            parent.readObserver?.let { parentObserver ->
                { state: Any ->
                    readObserver(state)
                    parentObserver(state)
                }
            } ?: readObserver
        } ?: parent.readObserver
    }

    override fun dispose() {
        if (!disposed) {
            // An id that no longer matches the parent's is reported; the disposed check stops a
            // second dispose from deregistering twice.
            if (id != parent.id) reportStaleSnapshot()
            parent.nestedDeactivated(this)
            super.dispose()
        }
    }

    /**
     * The copy keeps the id, invalid set and parent, and its constructor registers it with the
     * parent again.
     */
    override fun withReadObserver(readObserver: ((Any) -> Unit)?): ReadOnlySnapshot =
        ReadOnlySnapshot(id, invalid, readObserver, parent)

    override fun nestedActivated(snapshot: Snapshot): Nothing = rejectNested()

    override fun nestedDeactivated(snapshot: Snapshot): Nothing = rejectNested()

    override fun recordModified(state: StateRecord): Nothing = rejectModification()

    override fun enter() { }
}
