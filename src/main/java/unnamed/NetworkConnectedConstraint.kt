/*
 * Applies only to work that requires NetworkType.CONNECTED, under constraint id 7.
 */
package unnamed

import androidx.work.impl.model.WorkSpec

/**
 * 用于检查网络连接约束是否已满足的约束控制器。
 */
class NetworkConnectedConstraint(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override val constraintId = 7

    override fun hasConstraint(workSpec: WorkSpec) = workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED

    override fun isConstrained(value: NetworkState): Boolean {
        // A network that is connected but not validated still holds the work back.
        return !value.isConnected || !value.isValidated
    }
}
