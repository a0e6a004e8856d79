/*
 * Read-only snapshot that counts its own hold plus one per nested child, and releases pinned
 * snapshots when that count reaches zero. Writes are passed to reportReadonlySnapshotWrite, and
 * nested snapshots are created only after validateOpen.
 */
package unnamed

class ReadObserverSnapshot(
    id: Int,
    invalid: InvalidIdSet,
    readObserver: ((Any) -> Unit)?
) : StateSnapshot(
    id,
    invalid
) {
    /**
     * Starts at 1 for this snapshot's own hold, and each onChildAdded adds one more.
     */
    private var refCount = 1

    override fun dispose() {
        // 未释放时，先撤销自身持有的引用计数，再交给父类释放
        if (!disposed) {
            // Gives up its own hold through the child path, so pinned snapshots are released only
            // once no nested child remains; the disposed check stops a second decrement.
            onChildDisposed(this)
            super.dispose()
        }
    }

    override val readObserver: ((Any) -> Unit)? = readObserver

    override val isReadOnly
        get() = true

    override val writeObserver: ((Any) -> Unit)?
        get() = null

    override fun onChildAdded(snapshot: StateSnapshot) { refCount++ }

    override fun onChildDisposed(snapshot: StateSnapshot) {
        refCount--
        if (refCount == 0) {
            releasePinnedSnapshots()
        }
    }

    override fun onMerged() { }

    override fun onStateChanged(state: SnapshotState) {
        reportReadonlySnapshotWrite()
    }

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): StateSnapshot {
        validateOpen(this)
        return NestedReadObserverSnapshot(id, invalid, readObserver, this)
    }
}
