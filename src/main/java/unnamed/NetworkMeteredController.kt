/*
 * Matches work whose constraints report d() equal to NetworkType.METERED, and holds that work back
 * unless the network is both connected and metered.
 */
package unnamed

import androidx.work.impl.model.WorkSpec

class NetworkMeteredController(tracker: ConstraintStateTracker<NetworkStatus>) :
    BaseConstraintController<NetworkStatus>(tracker) {

    override val reason: Int
        get() = 7

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.d() == NetworkType.METERED
    }

    override fun isConstrained(value: NetworkStatus): Boolean {
        // A connected but unmetered network, or any disconnected one, counts as constrained.
        return !value.isConnected || !value.isMetered
    }

    companion object {
        private val TAG: String = WorkLogger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
