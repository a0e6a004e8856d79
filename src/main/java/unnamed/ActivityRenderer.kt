package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale

/** The badge of a child on the way to a place by a known route: the expected arrival time. */
class ActivityRenderer(
    private val context: Context,
    private val activitiesStackProvider: ActivityStackProvider,
    private val resourcesProvider: ResourcesProvider,
) {
    private var nextId = 0

    fun render(state: LocationState.MovingToSafeZoneByRoute): SpeedIcon =
        SpeedIcon(nextId++, renderLabel(SimpleDateFormat("HH:mm", Locale.getDefault()).format(state.onTime)))
}
