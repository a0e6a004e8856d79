package unnamed

/** What the child's geo info sheet (ChildGeoInfoBSFragment) shows of the child's place: its address. */
class GeoInfo(private val address: String) {
    fun title(): String = address
}
