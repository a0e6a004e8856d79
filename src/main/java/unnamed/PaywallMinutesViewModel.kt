package unnamed

import kotlinx.coroutines.flow.Flow
import org.nordatra.base.mvp.main_activity.ActivityResultCallback

/** The minutes paywall's view model, as its fragment uses it. */
interface PaywallMinutesViewModel {
    val items: Flow<List<MinutesItem>>
    val dismissEvents: Flow<Unit>
    fun onViewCreated()
    fun onMinuteSelected(index: Int, callback: ActivityResultCallback)
    fun onDismissed()
}
