package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * The safe area editor (screen 15, CreateSafeAreaFragment) as its presenter drives it: loading, the
 * map or an error; the area's name, address, categories and buttons; the camera over the area.
 */
interface CreateSafeAreaView : MvpView {
    /** The typed name, or the selected category's name when none is typed. */
    fun getName(): String
    fun setName(name: String)
    fun getCategoriesCount(): Int
    fun setOverlayHidden(hide: Boolean)
    fun clearAddress()
    fun showAddress(address: String)
    fun zoomToArea(latitude: Double, longitude: Double, areaSizeInMeter: Int)
    fun showCategories(categories: List<SafeAreaCategory>, selectedCategoryId: Int)
    fun showLoading()
    fun hideLoading()
    fun showButtons(isUpdateSafeArea: Boolean)
    fun showError()
    fun showMap()
}

/** A category a safe area may have (school, home, ...), as the server names it. */
data class SafeAreaCategory(val id: Int, val name: String)

/** The area drawn on the editor's map: its centre and radius in metres. */
data class SafeAreaLocation(val latitude: Double, val longitude: Double, val radius: Int)

/** A move of the editor's map: the camera it ends at. */
typealias MapMoveEvent = CameraPosition

/** The fragment argument delegate under the name the editor imports. */
typealias ArgumentProperty<T> = ArgumentDelegate<T>
