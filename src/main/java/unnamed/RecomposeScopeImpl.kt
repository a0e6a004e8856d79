/*
 * Holds one restartable composition scope: its owner, its slot anchor, the block to rerun, and the
 * state values it read. Reads are stamped with the token passed to start. Afterwards,
 * shouldInvalidate compares those stamps with a token to drop observations not made in that pass.
 * Derived states also keep the value they were read with, so observesAnyOf can ignore changes that
 * left them equivalent. Boolean status lives as bits in one int. release detaches the owner and
 * drops all tracked reads.
 */
package unnamed

import androidx.collection.MutableObjectIntMap
import androidx.collection.MutableScatterMap

internal class RecomposeScopeImpl(
    private var owner: RecomposeScopeOwner?,
) : ComposeContentHost, RecomposeScope {
    /**
     * Bits: 1 used, 2 validated, 4 invalidated, 8 requiresRecompose, 0x10 skipping, 0x20 reading,
     * 0x40 forced.
     */
    private var flags = 0

    var anchor: Label? = null

    private var block: ((Composer, Int) -> Unit)? = null

    val isConditional: Boolean get() = block != null

    /**
     * Valid only while an owner is attached and the anchor exists and is itself valid.
     */
    val valid: Boolean
        get() = owner != null && anchor?.valid ?: false

    override fun invalidate() {
        owner?.invalidate(this, null)
    }

    // Token with which each instance was last read
    private var instances: MutableObjectIntMap<Any>? = null
    private var trackedInstances: MutableScatterMap<DerivedState<*>, Any?>? = null // Tracks derived states by the value they were read with

    private var token = 0

    val hasDependencies: Boolean get() = trackedInstances != null

    fun compose(composer: Composer) {
        // Throws when end has not yet supplied a block. Otherwise the block is run with 1 as its
        // int argument.
        block?.invoke(composer, 1) ?: error("Invalid restart scope")
    }

    /**
     * With no owner, such as after release, the result is IGNORED.
     */
    fun invalidateForResult(value: Any?): InvalidationResult =
        owner?.invalidate(this, value) ?: InvalidationResult.IGNORED

    var used: Boolean
        get() = flags and 1 != 0
        set(value) {
            // Example: flags 0b101 with used set to false becomes 0b100. Only bit 1 changes.
            flags = if (value) flags or 1 else flags and 1.inv()
        }

    var skipping: Boolean
        get() = flags and 0x10 != 0
        private set(value) {
            flags = if (value) flags or 0x10 else flags and 0x10.inv()
        }

    var forced: Boolean
        get() = flags and 0x40 != 0
        set(value) {
            flags = if (value) flags or 0x40 else flags and 0x40.inv()
        }

    private var reading: Boolean
        get() = flags and 0x20 != 0
        set(value) {
            flags = if (value) flags or 0x20 else flags and 0x20.inv()
        }

    var invalidated: Boolean
        get() = flags and 4 != 0
        set(value) {
            flags = if (value) flags or 4 else flags and 4.inv()
        }

    var validated: Boolean
        get() = flags and 2 != 0
        set(value) {
            flags = if (value) flags or 2 else flags and 2.inv()
        }

    var requiresRecompose: Boolean
        get() = flags and 8 != 0
        set(value) {
            flags = if (value) flags or 8 else flags and 8.inv()
        }

    fun release() {
        owner?.release(this)
        owner = null
        instances = null
        trackedInstances = null
    }

    /**
     * Later recordRead calls stamp reads with this token, and a fresh pass is no longer treated as
     * skipped.
     */
    fun start(token: Int) {
        this.token = token
        this.skipping = false
    }

    override fun end(block: (Composer, Int) -> Unit) {
        this.block = block
    }

    fun adoptedBy(owner: RecomposeScopeOwner) {
        this.owner = owner
    }

    fun recordRead(instance: Any): Boolean {
        // While rereadTrackedInstances is iterating, reads are not recorded here at all.
        if (reading) return false
        val instances = instances ?: MutableObjectIntMap<Any>().also { instances = it }
        // put stores the token and returns the previous one, or -1 if new. Example: with token 5,
        // a first read returns -1 and continues. A second read in the same pass returns 5, so the
        // method reports true.
        if (instances.put(instance, token, -1) == token) return true

        if (instance is DerivedState<*>) {
            val trackedInstances = trackedInstances
                ?: MutableScatterMap<DerivedState<*>, Any?>().also { trackedInstances = it }
            // Snapshot of the derived value at read time, later compared in observesAnyOf.
            trackedInstances[instance] = instance.currentRecord.currentValue
        }
        return false
    }

    fun rereadTrackedInstances() {
        // Does nothing without an owner or recorded reads. The reading flag is cleared in finally
        // even if the owner throws.
        owner?.let { owner ->
            instances?.let { instances ->
                reading = true
                try {
                    instances.forEach { instance, _ -> owner.recordReadOf(instance) }
                } finally {
                    reading = false
                }
            }
        }
    }

    fun scopeSkipped() {
        skipping = true
    }

    /**
     * Returns false only when the set is non-empty and every element is a tracked derived state
     * whose current value is equivalent under its policy to the recorded one. A null set or no
     * tracked derived states always yields true.
     */
    fun observesAnyOf(modified: InstanceSet<Any>?): Boolean {
        if (modified == null) return true

        val trackedInstances = trackedInstances ?: return true
        if (modified.isNotEmpty() &&
            modified.all { value ->
                value is DerivedState<*> &&
                    run {
                        @Suppress("UNCHECKED_CAST")
                        val state = value as DerivedState<Any?>
                        // States without their own policy fall back to structural equality.
                        val policy = state.policy ?: structuralEqualityPolicy()
                        policy.equivalent(state.currentRecord.currentValue, trackedInstances[state])
                    }
            }
        ) {
            return false
        }
        return true
    }

    // Returns a callback that drops the observations not read with the given token
    fun shouldInvalidate(token: Int): ((ComposeHost) -> Unit)? {
        val instances = instances
        // Returns null when nothing was read, when the scope was skipped, or when every read
        // carries this token.
        return if (instances != null && !skipping &&
            instances.any { _, instanceToken -> instanceToken != token }
        ) { host ->
            if (this.token == token && instances == this.instances && host is ComposeState) {
                instances.removeIf { instance, instanceToken ->
                    val stale = instanceToken != token
                    if (stale) {
                        host.removeObservation(instance, this)
                        if (instance is DerivedState<*>) {
                            host.removeDerivedStateObservation(instance)
                            trackedInstances?.let {
                                it.remove(instance)
                                // Emptying the map resets it to null, so hasDependencies turns
                                // false.
                                if (it.size == 0) trackedInstances = null
                            }
                        }
                    }
                    stale
                }
                // An empty map is dropped so a later recordRead allocates a fresh one.
                if (instances.size == 0) {
                    this.instances = null
                }
            }
        } else null
    }

    companion object {
        /**
         * True if any anchor owned by this table points to a group whose first slot holds a scope;
         * an empty list is false.
         */
        fun containsScopes(
            slots: SlotTable,
            anchors: List<Label>,
        ): Boolean {
            if (anchors.isEmpty()) {
                return false
            }
            for (i in anchors.indices) {
                val anchor = anchors[i]
                if (slots.ownsAnchor(anchor) && slots.slot(slots.anchorIndex(anchor), 0) is RecomposeScopeImpl) {
                    return true
                }
            }
            return false
        }

        /**
         * Reassigns every scope found at the anchors' first slots to newOwner. Other slot contents
         * are skipped.
         */
        fun adoptOwners(
            slots: SlotWriter,
            anchors: List<Label>,
            newOwner: RecomposeScopeOwner,
        ) {
            if (anchors.isNotEmpty()) {
                for (i in anchors.indices) {
                    val startGroup = slots.slot(anchors[i], 0)
                    if (startGroup is RecomposeScopeImpl) {
                        startGroup.adoptedBy(newOwner)
                    }
                }
            }
        }
    }
}
