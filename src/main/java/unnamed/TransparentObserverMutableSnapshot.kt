/*
 * Builds a mutable snapshot that reads and writes the parent, or the current global snapshot when
 * no parent is given, while adding its own merged read and write observers. The id and invalid
 * values passed to the superclass are not what callers see. The id, invalid, modified, readOnly
 * and writeCount values all read through parentOrGlobal, and apply and recordModified forward to
 * it.
 */
package unnamed

/**
 * Transparently delegates a mutable snapshot to its parent snapshot but without isolation of the parent snapshot.
 */
internal class TransparentObserverMutableSnapshot(
    private val parentSnapshot: MutableSnapshot?,
    specifiedReadObserver: ((Any) -> Unit)?,
    specifiedWriteObserver: ((Any) -> Unit)?,
    private val mergeParentObservers: Boolean,
    private val ownsParentSnapshot: Boolean
) : MutableSnapshot(
    id = 0,
    invalid = SnapshotIdSet.EMPTY,
    readObserver = mergedReadObserver(
        specifiedReadObserver,
        parentSnapshot?.readObserver ?: currentGlobalSnapshot.get().readObserver,
        mergeParentObservers
    ),
    writeObserver = mergedWriteObserver(
        specifiedWriteObserver,
        parentSnapshot?.writeObserver ?: currentGlobalSnapshot.get().writeObserver
    )
) {

    /**
     * Resolved on every access, so without a parent it follows whichever global snapshot is
     * current at that moment.
     */
    private val parentOrGlobal: MutableSnapshot
        get() = parentSnapshot ?: currentGlobalSnapshot.get()

    /**
     * The parent is disposed only when this wrapper owns it, as with wrappers built in
     * takeNestedMutableSnapshot.
     */
    override fun dispose() {
        disposed = true

        if (ownsParentSnapshot) {
            parentSnapshot?.dispose()
        }
    }

    /**
     * The id, invalid and modified setters all reject writes, since their values come from
     * parentOrGlobal.
     */
    override var id: Int
        get() = parentOrGlobal.id
        set(_) {
            unsupported()
        }

    override var invalid: SnapshotIdSet
        get() = parentOrGlobal.invalid
        set(_) {
            unsupported()
        }
    override var modified: IdentityArraySet<StateObject>?
        get() = parentOrGlobal.modified
        set(_) {
            unsupported()
        }
    override val readOnly: Boolean
        get() = parentOrGlobal.readOnly
    /**
     * Unlike those, writeCount accepts writes and stores them on parentOrGlobal.
     */
    override var writeCount: Int
        get() = parentOrGlobal.writeCount
        set(value) {
            parentOrGlobal.writeCount = value
        }

    override fun nestedActivated(snapshot: Snapshot) {
        rejectRecord(snapshot)
    }

    override fun nestedDeactivated(snapshot: Snapshot) {
        rejectUnrecord(snapshot)
    }

    fun rejectRecord(snapshot: Snapshot): Nothing {
        unsupported()
    }

    fun rejectUnrecord(snapshot: Snapshot): Nothing {
        unsupported()
    }

    override fun notifyObjectsInitialized() {
        parentOrGlobal.notifyObjectsInitialized()
    }

    override fun apply(): SnapshotApplyResult = parentOrGlobal.apply()

    override fun recordModified(state: StateObject) {
        parentOrGlobal.recordModified(state)
    }

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): Snapshot {
        val mergedObserver =
            mergedReadObserver(readObserver, this.readObserver)
        // Without parent merging, the parent's nested snapshot is taken with no read observer and
        // is wrapped together with the merged observer.
        return if (!mergeParentObservers) {
            createTransparentSnapshotWithNoParentReadObserver(
                parentOrGlobal.takeNestedSnapshot(null),
                mergedObserver,
                true
            )
        } else {
            // Otherwise the parent's own nested snapshot is returned, and this wrapper is not part
            // of the result.
            parentOrGlobal.takeNestedSnapshot(mergedObserver)
        }
    }

    override fun takeNestedMutableSnapshot(
        readObserver: ((Any) -> Unit)?,
        writeObserver: ((Any) -> Unit)?
    ): MutableSnapshot {
        val mergedReadObserver =
            mergedReadObserver(
                readObserver,
                this.readObserver
            )
        val mergedWriteObserver =
            mergedWriteObserver(writeObserver, this.writeObserver)
        return if (!mergeParentObservers) {
            // The new wrapper owns the parent's nested snapshot, so disposing the wrapper disposes
            // that snapshot too. Its false flag keeps later nested snapshots on this same branch.
            TransparentObserverMutableSnapshot(
                parentOrGlobal.takeNestedMutableSnapshot(null, mergedWriteObserver),
                mergedReadObserver, mergedWriteObserver, false, true
            )
        } else {
            parentOrGlobal.takeNestedMutableSnapshot(mergedReadObserver, mergedWriteObserver)
        }
    }
}
