/*
 * Work constraint controller for work that needs a not-roaming network.
 */
package unnamed

import androidx.work.impl.model.WorkSpec

class NotRoamingController(tracker: ConstraintTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun b(): Int {
        return 7
    }

    /**
     * Matches only work specs whose required network type is NOT_ROAMING.
     */
    override fun c(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING
    }

    override fun e(value: NetworkState): Boolean {
        // Counts the state as unmet when either a() or c() of the network state is false.
        return !value.a() || !value.c()
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
