/*
 * Shows a map screen where the user sets a circular area with an overlay, picks a category and
 * name, and creates, saves or deletes that area through the presenter. Map move events are turned
 * into an Rx stream: zoom changes reset the overlay's minimum radius to 80 m in pixels, and after
 * 800 ms without moves the overlay circle is converted to a SafeAreaLocation and passed to the
 * presenter. The buttons log an analytics event, hide the keyboard, then compute the area and call
 * the presenter. The presenter drives the screen back through the CreateSafeAreaView methods
 * (loading, error, map, buttons, categories, address, zoom). Once the map is ready and the
 * container has been laid out, the minimum radius is set from 80 m.
 */
package org.nordatra.places.old.safeareas.create

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.log
import kotlin.math.roundToInt
import kotlin.reflect.KProperty
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.map.view.MapContainer
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentProperty
import unnamed.ConfirmationDialog
import unnamed.CreateSafeAreaPresenter
import unnamed.CreateSafeAreaView
import unnamed.DistanceCalculator
import unnamed.FragmentCreateSafeAreaBinding
import unnamed.GeoPoint
import unnamed.InputFieldUtils
import unnamed.MapController
import unnamed.MapMoveEvent
import unnamed.R
import unnamed.SafeAreaCategory
import unnamed.SafeAreaCategoryAdapter
import unnamed.SafeAreaLocation
import unnamed.SpacingItemDecoration

class CreateSafeAreaFragment : BaseMvpFragment<CreateSafeAreaView, Any>(), CreateSafeAreaView {
    /**
     * Reads "key_args" from the fragment arguments, the key newInstance writes. A value of another
     * type throws ClassCastException, and a missing value also fails at the final non-null cast.
     */
    private val args: CreateSafeAreaArgs by ArgumentProperty { thisRef: Fragment, _: KProperty<*> ->
        val key = "key_args"
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is CreateSafeAreaArgs) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as CreateSafeAreaArgs
    }
    private val analytics: AnalyticsTracker by inject()
    private lateinit var binding: FragmentCreateSafeAreaBinding
    /**
     * Koin builds the presenter with args as its parameter, so arguments must already be set when
     * the presenter is first used.
     */
    override val presenter: CreateSafeAreaPresenter by viewModel {
        parametersOf(args)
    }

    private var dialog: ConfirmationDialog? = null

    private var moveDisposable: Disposable? = null

    /**
     * -1 marks that no map move has been seen yet; any real zoom replaces it on the first event.
     */
    private var zoomLevel = -1f
    /**
     * The adapter reports taps to onClickCategory, which only changes the name field's hint.
     */
    private val categoryAdapter: SafeAreaCategoryAdapter = SafeAreaCategoryAdapter(::onClickCategory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? Activity)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is lateinit: every other method that reads it needs this call to have run first.
        binding = FragmentCreateSafeAreaBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InputFieldUtils.setup(binding.addressText)

        val lm = LinearLayoutManager(binding.categoriesList.context, RecyclerView.HORIZONTAL, false)
        binding.categoriesList.setLayoutManager(lm)
        binding.categoriesList.setAdapter(categoryAdapter)
        binding.categoriesList.addItemDecoration(
            SpacingItemDecoration(binding.categoriesList.context.resources.getDimensionPixelSize(R.dimen.category_spacing))
        )
        binding.centerButton.setOnClickListener(::onCenterClick)
        binding.resetButton.setOnClickListener(::onResetClick)
        binding.createButton.setOnClickListener(::onCreateClick)
        binding.saveButton.setOnClickListener(::onSaveClick)
        binding.deleteButton.setOnClickListener(::onDeleteClick)
        binding.errorView.backButton.setOnClickListener(::onBackButtonClick)
        // A drag sends many move events; debounce lets only the last through, 800 ms after the
        // moves stop, so onAreaChanged runs once per gesture. debounce emits on a background
        // scheduler, so observeOn brings the result back to the main thread before views are read.
        moveDisposable = Observable.create<MapMoveEvent>(::bindMoveListener)
            .doOnNext { move ->
                if (zoomLevel < 0f) {
                    // will be triggered only on the first move
                    zoomLevel = move.zoom
                } else if (zoomLevel != move.zoom) {
                    // after zoom move will have different zoom
                    zoomLevel = move.zoom
                    with(binding.createLocationMapOverlay) {
                        // If the container can't convert 80 m to pixels, the minimum radius stays
                        // as it was, but the overlay is still redrawn.
                        binding.mapContainer.getPixelsForMeters(80)?.toFloat()?.toInt()?.let {
                            setMinimumRadiusByLimit(it)
                        }
                        invalidate()
                    }

                }
            }
            .debounce(800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val area = computeSafeArea() ?: return@subscribe
                presenter.onAreaChanged(area)
            }

        // provide conversion of screen radius(in px) to real radius in meters
        binding.createLocationMapOverlay.distanceConverter = { radius ->
            val meters = binding.mapContainer.pixelsToMeters(radius)
            if (meters != null) {
                // The reported radius is never below 80 m; for example, 50.7 m becomes 50 and then
                // 80, while 120.9 m becomes 120.
                maxOf(meters.toInt(), 80)
            } else {
                // When the container can't convert pixels to meters, the minimum of 80 m is
                // reported.
                80
            }
        }
        // The ready callback holds the container and this fragment, and it sets zoom limits before
        // it sets the radius.
        binding.mapContainer.initialize(
            lifecycle,
            emptyList(),
            onMapReady = MapReadyCallback(binding.mapContainer, this)
        )
    }

    override fun onDestroyView() {
        // The subscription reads binding, so it is disposed together with the view.
        moveDisposable?.dispose()
        moveDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter is told first; any open delete dialog is closed after the superclass
        // finishes.
        presenter.onViewDestroyed()
        super.onDestroy()

        dialog?.dismiss()
        dialog = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapContainer.onLowMemory()
    }

    /**
     * Converts the overlay circle into geographic terms. The center and a point one radius to the
     * right on the same row are mapped to GeoPoints, and the distance between them is the radius
     * in meters. Example: cx=540, cy=800 and radius 200 give an edge at (740, 800). If either
     * point can't be mapped, the result is null and callers do nothing.
     */
    private fun computeSafeArea(): SafeAreaLocation? {
        val geometry = binding.createLocationMapOverlay.safeZoneScreenGeometry
        val cx = geometry.cx
        val cy = geometry.cy
        val edgeX = cx + geometry.radius

        val center: GeoPoint? = binding.mapContainer.fromScreenPoint(cx, cy)
        val edge: GeoPoint? = binding.mapContainer.fromScreenPoint(edgeX, cy)

        return if (center != null && edge != null) {
            val distance = Math.abs(
                DistanceCalculator.distanceBetween(
                    GeoPoint(center.latitude, center.longitude),
                    GeoPoint(edge.latitude, edge.longitude)
                ).meters
            )
            // toInt truncates the distance, so 153.9 m becomes 153.
            SafeAreaLocation(center.latitude, center.longitude, distance.toInt())
        } else {
            null
        }
    }

    private fun onBackButtonClick(ignore: View) {
        onBackClicked()
    }

    private fun onBackClicked() {
        presenter.onBackClicked()
    }

    /**
     * Used as the Observable's subscribe function: every subscription installs a new move listener
     * on the map, replacing the previous one.
     */
    private fun bindMoveListener(it: ObservableEmitter<MapMoveEvent>) {
        binding.mapContainer.setOnMoveListener(MoveEmitter(it))
    }

    /**
     * Delete only opens the confirmation dialog; the presenter is called from its positive button.
     */
    private fun onDeleteClick(ignore: View) {
        analytics.track(
            AnalyticsEvent.Empty(
                "zones_place_delete",
                true,
                true
            )
        )
        hideKeyboard()
        showDeleteDialog()
    }

    private fun onSaveClick(ignore: View) {
        analytics.track(
            AnalyticsEvent.Empty(
                "zones_place_save",
                true,
                true
            )
        )
        hideKeyboard()
        submitSave()
    }

    private fun onCreateClick(ignore: View) {
        analytics.track(
            AnalyticsEvent.Empty(
                "zones_place_create_click",
                true,
                true
            )
        )
        hideKeyboard()
        submitCreate()
    }

    private fun onResetClick(ignore: View) {
        binding.mapContainer.resetCamera()
    }

    private fun onCenterClick(ignore: View) {
        binding.mapContainer.centerCamera()
    }

    private fun onClickCategory(category: SafeAreaCategoryItem) {
        showCategoryHint(category.category)
    }

    private fun hideKeyboard() {
        with(binding.nameInput) {
            // windowToken is null while the view is detached, and then there is no keyboard to
            // hide.
            if (context != null && windowToken != null) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    /**
     * Builds a new dialog on every call and stores it in the field so that onDestroy can dismiss
     * it. The message is the format string filled in with the current name text.
     */
    private fun showDeleteDialog() {
        val ctx = binding.mapContainer.context
        dialog = ConfirmationDialog(ctx)
        val text = ctx.resources.getString(R.string.zones_10).format(binding.nameInput.text.toString())
        // A local copy lets the null check smart-cast, which the mutable field does not allow.
        val dialog = dialog
        if (dialog != null) {
            analytics.track(
                AnalyticsEvent.Empty(
                    "zones_place_delete_popup_show",
                    true,
                    true
                )
            )
            dialog.messageView.setText(text)
            dialog.setPositiveButton(R.string.delete_confirm)
            dialog.setNegativeButton(R.string.delete_cancel)
            dialog.setOnButtonClickListener(object : ConfirmationDialog.OnButtonClickListener {
                override fun onPositiveClick(dialog: ConfirmationDialog?) {
                    presenter.deleteSafeArea()
                    dialog?.dismiss()
                }

                override fun onNegativeClick(dialog: ConfirmationDialog?) {
                    // Only the "no" answer is tracked here; the positive path calls deleteSafeArea
                    // with no event.
                    analytics.track(
                        AnalyticsEvent.Map(
                            "zones_place_delete_popup_clicked",
                            mapOf("button" to "no"),
                            true,
                            true
                        )
                    )
                    dialog?.dismiss()
                }
            })
            dialog.show()
        }
    }

    private fun submitCreate() {
        // Nothing is sent while the overlay can't be mapped to coordinates. The name comes from
        // the address text, and the placeholder set by clearAddress counts as no address, so it
        // becomes "".
        val area = computeSafeArea() ?: return
        var name = binding.addressText.text.toString()
        if (name == getString(R.string.address_placeholder)) {
            name = ""
        }
        presenter.createSafeArea(area, name)
    }

    private fun submitSave() {
        // Same steps as submitCreate, but the presenter updates the existing area.
        val area = computeSafeArea() ?: return
        var name = binding.addressText.text.toString()
        if (name == getString(R.string.address_placeholder)) {
            name = ""
        }
        presenter.updateSafeArea(area, name)
    }

    private fun refreshMapRadius() {
        // Runs only after the map is ready and the container has a layout, so pixel and meter
        // conversions use a sized map.
        presenter.onMapReady()
        binding.mapContainer.getPixelsForMeters(80)?.let {
            binding.createLocationMapOverlay.setMinimumRadiusByLimit(it.toFloat().toInt())
        }
    }

    /**
     * Whitespace-only input counts as blank, so the hint is returned instead; showCategoryHint
     * sets that hint to the selected category's name.
     */
    override fun getName(): String {
        return binding.nameInput
            .text
            .toString().let {
                if (it.isBlank()) {
                    binding.nameInput.hint.toString()
                } else {
                    it
                }
            }
    }

    override fun setName(name: String) {
        binding.nameInput.setText(name)
    }

    override fun getCategoriesCount(): Int {
        return categoryAdapter.categoriesCount
    }

    override fun setOverlayHidden(hide: Boolean) {
        // INVISIBLE keeps the overlay's layout size, so its screen geometry stays valid while it
        // is hidden.
        binding.createLocationMapOverlay.setVisibility(if (hide) View.INVISIBLE else View.VISIBLE)
    }

    private fun showCategoryHint(category: SafeAreaCategory) {
        with(binding.nameInput) {
            setHint(category.name)
        }
    }

    override fun clearAddress() {
        binding.addressText.setText(R.string.address_placeholder)
    }

    override fun showAddress(address: String) {
        binding.addressText.setText(address)
    }

    /**
     * Picks a zoom where the area radius is a third of half the container width, since each zoom
     * step doubles the scale. Example: width 1080 gives 540; 45 px for the area gives 540/3/45 =
     * 4; log2(4) = 2; current zoom 12 becomes 14. If either conversion or the zoom is null,
     * nothing moves.
     */
    override fun zoomToArea(latitude: Double, longitude: Double, areaSizeInMeter: Int) {
        binding.mapContainer.getPixelsForMeters(areaSizeInMeter)?.let { size ->
            val halfScreenInMeters = (binding.mapContainer.width / 2f)
            val areaInPx = halfScreenInMeters / 3f / size.toFloat()
            val zoomInc = log(areaInPx, 2f)
            binding.mapContainer.zoomLevel?.let { currentZoom ->
                val computedZoom = (currentZoom.toFloat() + zoomInc).roundToInt()
                binding.mapContainer.moveCamera(latitude, longitude, computedZoom.toFloat())
                // The radius is read again after moveCamera and applied to the overlay.
                binding.mapContainer.getPixelsForMeters(areaSizeInMeter)?.let { radius ->
                    binding.createLocationMapOverlay.setRadiusPixels(radius.toFloat().roundToInt())
                }
            }
        }
    }

    override fun showCategories(categories: List<SafeAreaCategory>, selectedCategoryId: Int) {
        val items = categories.map { SafeAreaCategoryItem(it) }
        // Only the item whose id matches is selected and used as the hint; an unknown id leaves
        // all items unselected and the hint unchanged.
        items.find { it.category.id == selectedCategoryId }?.let { category ->
            category.setSelected(true)
            showCategoryHint(category.category)
        }
        categoryAdapter.setItems(items)
    }

    override fun showLoading() {
        // Each of the following state methods shows one of loading, content or error and hides the
        // other two.
        binding.loadingView.root.setVisibility(View.VISIBLE)
        binding.contentContainer.setVisibility(View.GONE)
        binding.errorView.root.setVisibility(View.GONE)
    }

    override fun hideLoading() {
        binding.contentContainer.setVisibility(View.VISIBLE)
        binding.errorView.root.setVisibility(View.GONE)
        binding.loadingView.root.setVisibility(View.GONE)
    }

    /**
     * The create button is always hidden here; save is shown, and delete appears only when editing
     * an existing area.
     */
    override fun showButtons(isUpdateSafeArea: Boolean) {
        binding.createButton.setVisibility(View.GONE)
        binding.saveButton.setVisibility(View.VISIBLE)
        binding.deleteButton.setVisibility(if (isUpdateSafeArea) View.VISIBLE else View.GONE)
    }

    override fun showError() {
        binding.contentContainer.setVisibility(View.GONE)
        binding.errorView.root.setVisibility(View.VISIBLE)
        binding.loadingView.root.setVisibility(View.GONE)
    }

    override fun showMap() {
        binding.contentContainer.setVisibility(View.VISIBLE)
        binding.errorView.root.setVisibility(View.GONE)
        binding.loadingView.root.setVisibility(View.GONE)
    }

    /**
     * Forwards each map move into the Rx stream that was set up in onViewCreated.
     */
    private class MoveEmitter(private val emitter: ObservableEmitter<MapMoveEvent>) : (MapMoveEvent) -> Unit {
        override fun invoke(event: MapMoveEvent) {
            emitter.onNext(event)
        }
    }

    private class MapReadyCallback(
        private val container: MapContainer,
        private val fragment: CreateSafeAreaFragment
    ) : (MapController) -> Unit {
        override fun invoke(map: MapController) {
            // Zoom is limited to 10–17, and rotation and tilt are turned off.
            map.setMaxZoom(17f)
            map.setMinZoom(10f)
            map.setRotateGesturesEnabled(false)
            map.setTiltGesturesEnabled(false)

            // If the container has no layout yet, the radius setup waits for its first layout
            // pass.
            if (container.isLaidOut()) {
                fragment.refreshMapRadius()
            } else {
                container.addOnLayoutChangeListener(LayoutChangeListener(container, fragment))
            }
        }

        private class LayoutChangeListener(
            private val container: MapContainer,
            private val fragment: CreateSafeAreaFragment
        ) : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removes itself first, so the radius is set only on the first layout change.
                container.removeOnLayoutChangeListener(this)
                fragment.refreshMapRadius()
            }
        }
    }

    companion object {
        /**
         * Stores args under the same key the args delegate reads; putSerializable requires
         * CreateSafeAreaArgs to be Serializable.
         */
        fun newInstance(args: CreateSafeAreaArgs): Fragment {
            return CreateSafeAreaFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("key_args", args)
                }
            }
        }
    }
}
