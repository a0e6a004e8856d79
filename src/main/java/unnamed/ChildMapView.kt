/*
 * Screen contract for toggling location, placeholder, child selector and timeline.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ChildMapView : MvpView {
  fun setLocationVisible(show: Boolean)
  fun showMapPlaceholder()
  fun openChildSelector()
  fun showTimeline()
  fun hideChildSelector()
}
