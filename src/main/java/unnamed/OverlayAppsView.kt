package unnamed

interface OverlayAppsView : BaseView {
    /**
     * A map holds one String per Int key; duplicate keys overwrite.
     */
    fun showApps(apps: Map<Int, String>)
    fun setOverlayVisible(isVisible: Boolean)
}
