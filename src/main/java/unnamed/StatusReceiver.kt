/*
 * MVP view that receives each status change through a single callback.
 */
package unnamed

import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Status

internal interface StatusReceiver : MvpView {
    fun onStatusChanged(status: Status)
}
