/*
 * A WorkManager constraint controller for work that needs an unmetered network: isConstrained
 * picks out those specs, and a status counts as valid when the network is disconnected or metered.
 */
package unnamed

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec

class UnmeteredConstraintController(tracker: StateTracker<NetworkStatus>) : BaseConstraintController<NetworkStatus>(tracker) {
    override val limit: Int = 7

    override fun isConstrained(workSpec: WorkSpec): Boolean {
        val networkType = workSpec.constraints.requiredNetworkType
        return networkType == NetworkType.UNMETERED ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == NetworkType.TEMPORARILY_UNMETERED
    }

    override fun isValueValid(value: NetworkStatus): Boolean = !value.isConnected() || value.isMetered()
}
