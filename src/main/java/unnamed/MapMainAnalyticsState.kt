/*
 * Holds the map screen state gathered for analytics, plus the age of the location date.
 */
package unnamed

import java.util.Date
import java.util.concurrent.TimeUnit
import org.nordatra.family.parent.Child

data class MapMainAnalyticsState(
  val child: Child,
  val isRealTime: Boolean,
  val isActual: Boolean?,
  val childStateModel: LocationState?,
  val childLocationModelGeo: ChildLocationModel.Geo?,
  val date: Date?,
  val trackSize: Int?,
  val subscriptionBanner: SubscriptionBannerModel?,
) {

  /**
   * Computed once at construction, e.g. a date 90,500 ms old gives 90; -1 when date is null.
   */
  val ageSeconds: Long = date?.let {
    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - it.time)
  } ?: -1
}
