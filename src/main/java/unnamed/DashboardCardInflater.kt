/*
 * Inflates the card binding against the parent without attaching it, since RecyclerView attaches
 * item views itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

internal object DashboardCardInflater : Function2<LayoutInflater, ViewGroup, DashboardCardBinding> {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): DashboardCardBinding =
        DashboardCardBinding.inflate(layoutInflater, parent, false)
}
