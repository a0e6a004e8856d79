package unnamed

import org.nordatra.base.mvp.MvpView

/** The child's geo info sheet (ChildGeoInfoBSFragment): the child's address and the stars of its rating. */
interface ChildGeoInfoView : MvpView {
    fun setRating(count: Int)

    /** Null when the child's address is not known. */
    fun showGeoInfo(geoInfo: GeoInfo?)
}
