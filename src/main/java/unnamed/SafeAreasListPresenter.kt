package unnamed

import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.places.old.safeareas.list.Location

/**
 * The safe areas of the selected child, loaded each time the sheet starts. A child without areas
 * gets the explanation with its add button (the first area is free); the list shows a hint while
 * none of its areas notifies. More areas and the notification switches need a bought app: without
 * one they open the locked-function dialog, whose confirm goes to the purchase.
 */
class SafeAreasListPresenter internal constructor(
    dependency: BasePresenterDependency,
    private val repository: SafeAreaRepository,
    private val childrenUtils: ChildrenUtils,
    private val billing: BillingInteractor,
    private val zonesState: SafeAreasScreenState,
    private val sourceProvider: SafeAreasSourceProvider,
) : BasePresenter<SafeAreasListView>(dependency) {

    private val isPaid: Boolean get() = billing.get().isAppActive()

    /** A failed load or switch: the server's text, or the generic one, as a toast. */
    override fun onException(errorMessage: String) {
        if (errorMessage.isNotBlank()) Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        load()
    }

    private fun load() {
        view?.showLoading()
        repository.getSafeAreas(childrenUtils.getSelectedChild().childId.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val areas = result.data.orEmpty()
                if (!result.success) onException(result.errorText) else show(areas)
            }, { error -> onException(error.message.orEmpty()) })
            .disposeOnStop()
    }

    private fun show(areas: List<SafeAreaModel>) {
        if (areas.isEmpty()) {
            zonesState.isExplanationScreenOpen = true
            analytics.track(AnalyticsEvent.Empty("zones_explanation_screen_open", true, true))
            view?.showEmpty()
            return
        }
        zonesState.isListScreenOpen = true
        analytics.track(AnalyticsEvent.Empty("zones_screen_open", true, true))
        view?.showSafeAreas(areas)
        if (areas.none { it.isNotify }) view?.showListWithHint() else view?.showList()
    }

    fun onItemsShown(items: List<Location.SafeAreaItem>) {
        analytics.track(AnalyticsEvent.Map("zones_list_shown", mapOf("count" to items.size)))
    }

    /** A switch: sent to the server, and the row turns when the server takes it. */
    fun onNotificationChange(item: Location.SafeAreaItem, items: List<Location.SafeAreaItem>) {
        if (!isPaid) {
            view?.showFunctionLockedDialog()
            return
        }
        val enabled = !item.notificationsEnabled
        repository.changeSafeAreaNotification(item.id, item.group, enabled, item.address)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.success && result.data == true) {
                    item.notificationsEnabled = enabled
                    view?.updateItem(item)
                    if (items.any { it.notificationsEnabled }) view?.showList() else view?.showListWithHint()
                } else {
                    onException(result.errorText)
                }
            }, { error -> onException(error.message.orEmpty()) })
            .disposeOnDetach()
    }

    fun onItemClick() {
        analytics.track(AnalyticsEvent.Empty("zones_item_click"))
    }

    /** The explanation's add button: the child's first area. */
    fun onAddClick() {
        sourceProvider.source = "add_first"
        view?.openCreateFirstSafeArea()
    }

    /** The list's add button: one more area. */
    fun onPrimaryClick() {
        sourceProvider.source = "add_button"
        if (isPaid) view?.openCreateSafeArea() else view?.showFunctionLockedDialog()
    }

    /** The list's second button opens the whole sheet. */
    fun onSecondaryClick() {
        view?.expandBottomSheet()
    }

    fun onLockedDialogConfirm() {
        view?.openFunctionPurchase()
    }
}
