/*
 * Defines the two sides of the app menu screen. The presenter receives creation, slide, item
 * click, whitelist toggle and teardown events. The view renders the items, closes, restyles its
 * corners and header, or opens other screens.
 */
package org.nordatra.app.views.menu

import androidx.fragment.app.FragmentActivity
import org.nordatra.app.functions.IFunction
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

internal interface AppMenuContract {
    interface View : MvpView {
        fun setItems(items: List<AppMenuItem>)
        fun close()
        /**
         * Takes the same offset and corner radius values that Presenter.onSlide receives.
         */
        fun correctCornerRadiusAndHeaderPin(offset: Float, cornersRadius: Int)
        fun openSafeAreasListScreen(childId: String)
        fun openFunctionScreen(iFunction: IFunction, child: Child)

    }

    interface Presenter : MvpPresenter<View> {
        fun onViewCreated(systemsItemsOnly: Boolean, fromChildrenList: Boolean)
        fun onSlide(slideOffset: Float, cornersRadius: Int)
        fun onDestroyView()
        /**
         * Receives the host activity along with the clicked item, and the same fromChildrenList
         * flag that onViewCreated takes.
         */
        fun onItemClick(appMenuItem: AppMenuItem, fromChildrenList: Boolean, activity: FragmentActivity)
        fun onWhitelistChecked(isChecked: Boolean)
    }
}
