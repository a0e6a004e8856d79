package unnamed

interface ChildMapView : BaseView {
  /**
   * Passing false hides the child's location on the map.
   */
  fun setLocationVisible(show: Boolean)
  fun showMapPlaceholder()
  fun openChildSelector()
  fun showTimeline()
  fun hideChildSelector()
}
