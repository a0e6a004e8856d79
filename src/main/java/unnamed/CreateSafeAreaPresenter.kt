package unnamed

import android.widget.Toast
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.nordatra.app.activityes.parent.LocationUpdater
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs

/**
 * The safe area editor (screen 15): a new area around a point of the child's, or an area of the
 * selected child's by its id. It loads the server's categories (and the area to edit), puts the
 * camera over the area once the map is ready, shows the address of the centre the parent moves the
 * map to, and creates, saves or deletes the area on the server; the screen closes when the server
 * takes it, and a refusal is shown as a toast.
 */
class CreateSafeAreaPresenter internal constructor(
    dependency: BasePresenterDependency,
    private val args: CreateSafeAreaArgs,
    private val repository: SafeAreaRepository,
    private val childrenUtils: ChildrenUtils,
    private val locationUpdater: LocationUpdater,
) : BasePresenter<CreateSafeAreaView>(dependency) {

    private var categories: List<SafeAreaCategory>? = null
    private var safeArea: SafeAreaModel? = null
    private var selectedCategoryId = 0
    private var isMapReady = false
    private var isZoomed = false
    private var addressRequest: Disposable? = null

    override fun onException(errorMessage: String) {
        if (errorMessage.isNotBlank()) Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun attach(view: CreateSafeAreaView) {
        super.attach(view)
        // A new view (after the screen's view was made again) gets what is loaded; the first one
        // waits for the load.
        if (categories == null) load() else if (view.getCategoriesCount() == 0) show()
    }

    private fun load() {
        view?.showLoading()
        view?.setOverlayHidden(true)
        val area: Single<List<SafeAreaModel>> = when (args) {
            is CreateSafeAreaArgs.Create -> Single.just(emptyList())
            // The repository finds an area by its id among the areas it loaded last: those of the
            // child the parent has selected, whose sheet opened the editor.
            is CreateSafeAreaArgs.Edit -> repository.loadSafeAreas(childrenUtils.getSelectedChild().childId.orEmpty())
                .andThen(repository.getSafeArea(args.safeAreaId))
                .map { if (it.id == args.safeAreaId) listOf(it) else emptyList() }
            is CreateSafeAreaArgs.Update -> Single.just(listOf(args.safeArea))
        }
        Single.zip(repository.getCategories(), area) { result, areas -> result to areas }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (result, areas) ->
                val loaded = result.data
                if (!result.success || loaded == null || (args is CreateSafeAreaArgs.Edit && areas.isEmpty())) {
                    onException(result.errorText)
                    view?.showError()
                    return@subscribe
                }
                categories = loaded.map { SafeAreaCategory(it.category, it.title) }
                safeArea = areas.firstOrNull()
                selectedCategoryId = safeArea?.category ?: loaded.firstOrNull()?.category ?: 0
                show()
            }, { error ->
                onException(error.message.orEmpty())
                view?.showError()
            })
            .disposeOnCleared()
    }

    private fun show() {
        val view = view ?: return
        view.showMap()
        view.showCategories(categories.orEmpty(), selectedCategoryId)
        safeArea?.let { area ->
            view.setName(area.name)
            if (area.address.isBlank()) view.clearAddress() else view.showAddress(area.address)
            view.showButtons(true)
        }
        isZoomed = false
        zoomToArea()
    }

    /** The map is ready to be moved and measured. */
    fun onMapReady() {
        isMapReady = true
        zoomToArea()
    }

    /** Once the map is ready and the area known, the camera goes over it and the circle shows. */
    private fun zoomToArea() {
        if (!isMapReady || categories == null || isZoomed) return
        val view = view ?: return
        val area = safeArea
        when {
            area != null -> view.zoomToArea(area.latitude, area.longitude, area.radius)
            args is CreateSafeAreaArgs.Create -> view.zoomToArea(args.latitude, args.longitude, DEFAULT_RADIUS)
        }
        isZoomed = true
        view.setOverlayHidden(false)
    }

    /** The parent moved the map or the circle: the address of the new centre. */
    fun onAreaChanged(area: SafeAreaLocation) {
        addressRequest?.dispose()
        addressRequest = repository.getAddress(MapLocation(area.latitude, area.longitude))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val address = result.data
                if (address.isNullOrBlank()) view?.clearAddress() else view?.showAddress(address)
            }, { view?.clearAddress() })
            .disposeOnDetach()
    }

    fun createSafeArea(area: SafeAreaLocation, address: String) {
        val args = args as? CreateSafeAreaArgs.Create ?: return
        val name = view?.getName().orEmpty()
        submit(
            repository.createSafeArea(
                args.childId, name, address, area.latitude, area.longitude, area.radius, categoryFor(name)
            )
        ) { locationUpdater.locationCreated() }
    }

    fun updateSafeArea(area: SafeAreaLocation, address: String) {
        val zone = safeArea ?: return
        val name = view?.getName().orEmpty()
        val category = categoryFor(name)
        // A zone the parent drew (type 1) moves with its centre and address; a place the server
        // found keeps them and takes the name, radius and category.
        val request = if (zone.type == 1) {
            repository.updateSafeArea(zone.id, zone.childId, name, address, area.latitude, area.longitude, area.radius, category)
        } else {
            repository.updatePlace(zone.id, name, area.radius, category)
        }
        submit(request) { locationUpdater.locationsUpdated() }
    }

    fun deleteSafeArea() {
        val zone = safeArea ?: return
        submit(repository.deleteSafeArea(zone.id)) { locationUpdater.locationsUpdated() }
    }

    private fun submit(request: Single<RepositoryResult<Boolean>>, onDone: () -> Unit) {
        view?.showLoading()
        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.success) {
                    onDone()
                    close()
                } else {
                    view?.hideLoading()
                    onException(result.errorText)
                }
            }, { error ->
                view?.hideLoading()
                onException(error.message.orEmpty())
            })
            .disposeOnCleared()
    }

    /** The name's category, when the name is a category's (the hint); else the selected one. */
    private fun categoryFor(name: String): Int =
        categories.orEmpty().firstOrNull { it.name == name }?.id ?: selectedCategoryId

    fun onBackClicked() {
        close()
    }

    /** The screen goes as by the back key: the previous screen, or the host closes with its last one. */
    private fun close() {
        navigator?.navigate { it.onBackPressed() }
    }

    fun onViewDestroyed() {
        addressRequest?.dispose()
        addressRequest = null
        isMapReady = false
    }

    private companion object {
        /** A new area's radius in metres before the parent changes it. */
        const val DEFAULT_RADIUS = 200
    }
}
