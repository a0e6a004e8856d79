/*
 * Stores a long in a chain of snapshot state records headed by next, so each snapshot reads its
 * own version. Writes that change the value update an overwritable record under the snapshot lock
 * and then notify observers. A merge of concurrent changes succeeds only when both sides hold the
 * same value.
 */
package unnamed

/**
 * Mutable long state backed by snapshot state records.
 */
open class SnapshotMutableLongStateImpl(
    value: Long
) : SnapshotMutableLongState, StateObjectImpl(), SnapshotStateObject2<Long> {
    private var next: LongStateStateRecord = LongStateStateRecord(value)

    override val firstStateRecord: StateRecord
        get() = next

    override fun prependStateRecord(value: StateRecord) {
        // The cast assumes that only LongStateStateRecord instances are prepended.
        next = value as LongStateStateRecord
    }

    override fun mergeRecords(
        previous: StateRecord,
        current: StateRecord,
        applied: StateRecord
    ): StateRecord? {
        // If both sides hold the same value, for example 5, current is kept. Any difference
        // returns null, and no merge happens.
        return if (
            (current as LongStateStateRecord).value == (applied as LongStateStateRecord).value
        ) {
            current
        } else {
            null
        }
    }

    override val policy: SnapshotMutationPolicy<Long>
        get() = structuralEqualityPolicy()

    override var value: Long
        get() = next.readable(this).value
        set(value) {
            val currentRecord = current(next)
            // Writing an equal value returns early, so no record is touched and no observer is
            // notified.
            if (currentRecord.value != value) {
                val record = next
                ensureSnapshotInitialized()
                val snapshot: Snapshot
                // the record is overwritten while holding the snapshot lock, observers are notified afterwards
                synchronized(snapshotLock()) {
                    snapshot = Snapshot.current
                    overwritableRecord(record, this, snapshot, currentRecord).value = value
                }
                notifyWrite(snapshot, this)
            }
        }

    override fun toString(): String = "MutableLongState(value=${current(next).value})@${hashCode()}"

    private class LongStateStateRecord(var value: Long) : StateRecord() {
        override fun assign(value: StateRecord) {
            this.value = (value as LongStateStateRecord).value
        }

        override fun create(): StateRecord {
            return LongStateStateRecord(value)
        }
    }
}
