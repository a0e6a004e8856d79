package unnamed

import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.base.mvp.MvpView
import org.nordatra.places.old.safeareas.list.Location

/**
 * The safe areas list sheet: a loading skeleton, the explanation for a child without areas, or the
 * list (with a hint while no area notifies); the editor, the purchase and the locked-function dialog
 * it opens.
 */
interface SafeAreasListView : MvpView {
    fun showFunctionLockedDialog()
    fun openCreateSafeArea()
    fun openCreateFirstSafeArea()
    fun openFunctionPurchase()
    fun expandBottomSheet()
    fun showLoading()
    fun showEmpty()
    fun showList()
    fun showListWithHint()
    fun showSafeAreas(items: List<SafeAreaModel>)
    fun updateItem(item: Location.SafeAreaItem)
}
