/*
 * Makes one shared failure decision for a node: the first resolve call computes it through
 * computeFailure and publishes it with a compare-and-set, and every resolve call, including racing
 * ones, passes the stored value to complete and returns it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusDecision<T> : ConsensusNode() {

    @Volatile
    private var _consensus: Any? = NO_DECISION

    // Stores the first decision made; later callers get the already stored one
    private fun decide(decision: Any?): Any? {
        val current = _consensus
        if (current !== NO_DECISION) return current
        // A caller that loses the race reads back the winner's value instead of its own.
        return if (CONSENSUS_UPDATER.compareAndSet(this, NO_DECISION, decision)) decision
        else _consensus
    }

    override fun resolve(affected: Any?): Any? {
        var consensus = _consensus
        if (consensus === NO_DECISION) consensus = decide(computeFailure(affected as T))
        complete(affected as T, consensus)
        return consensus
    }

    abstract fun computeFailure(affected: T): Any?
    abstract fun complete(affected: T, failure: Any?)

    private companion object {
        private val CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            ConsensusDecision::class.java,
            Any::class.java,
            "_consensus"
        )
    }
}
