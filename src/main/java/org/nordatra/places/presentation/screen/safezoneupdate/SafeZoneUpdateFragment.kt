/*
 * Runs the screen for editing an existing safe zone on a map. The zone passed in the arguments
 * goes to a Koin-resolved view model, and the fragment forwards map, toolbar, zone-drag and button
 * events to it. Three coroutines collect the view model's screen state, location-check state and
 * one-off effects, and render content, error popups and dialogs from them. Child dialogs answer
 * through fragment results under "DeleteSafeZoneResult", "SetNameResult" and
 * "ErrorFullScreenPopupResult", which become view model calls again. Leaving goes through the
 * router, and after a deletion a "SafeZoneUpdateResult" carrying the zone name is set first.
 */
package org.nordatra.places.presentation.screen.safezoneupdate

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.places.R
import org.nordatra.places.databinding.FragmentSafeZoneUpdateBinding
import org.nordatra.places.presentation.screen.delete.DeleteSafeZoneDialogFragment
import org.nordatra.places.presentation.screen.error.ErrorFullScreenPopup
import org.nordatra.places.presentation.screen.name.SetNameDialogFragment
import unnamed.BackgroundType
import unnamed.ExistingSafeZoneArgument
import unnamed.IllustrationType
import unnamed.PlaceAction
import unnamed.PlacesRouter
import unnamed.CurrentLocationObject
import unnamed.SafeZoneMapObject
import unnamed.SafeZoneUpdateViewModel
import unnamed.ZoneEffect
import unnamed.isNightThemeMode
import unnamed.setNightMode
import unnamed.viewBinding

/**
 * Editing of an existing Safe Zone on the map.
 */
@OptIn(KoinInternalApi::class)
internal class SafeZoneUpdateFragment : Fragment(R.layout.fragment_safe_zone_update) {
    /**
     * Nullable binding: every access below goes through ?. or ?.apply, so while it is null the
     * whole block is skipped instead of throwing.
     */
    private val bindingProperty: FragmentSafeZoneUpdateBinding? by viewBinding(FragmentSafeZoneUpdateBinding::bind)

    /**
     * Resolved from the fragment's Koin scope on first use, under a lock. Despite its name it is a
     * PlacesRouter, and here it is used only for navigateBack.
     */
    private val mapViewModel: PlacesRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<PlacesRouter>(PlacesRouter::class, null, null)
    }
    /**
     * Created on first access with no lock, which is first reached on the main thread in
     * onViewCreated. It is tied to this fragment's viewModelStore and Koin scope.
     */
    private val viewModel: SafeZoneUpdateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SafeZoneUpdateViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = {
                // The edited safe zone is passed to the view model as its parameter
                val argument = (if (Build.VERSION.SDK_INT >= 33) {
                    // Both branches end in a cast to a nullable type. A bundle without the
                    // "argument" key yields null, and the elvis then throws, so the fragment must
                    // be built through newInstance or given that key.
                    requireArguments().getSerializable(
                        "argument",
                        ExistingSafeZoneArgument::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments().getSerializable("argument")
                } as ExistingSafeZoneArgument?)
                    ?: throw Exception("Argument is required")
                parametersOf(argument)
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the window's night mode to match the theme that the current context resolves.
        requireActivity().window.setNightMode(requireContext().isNightThemeMode())

        bindingProperty?.apply {
            toolbar.setNavigationOnClickListener {
                mapViewModel.navigateBack()
            }

            // Every menu item starts the delete flow. R.id.delete is the only item this code
            // touches, and returning true marks the click as handled.
            toolbar.setOnMenuItemClickListener {
                viewModel.onStartDeleteClick()
                true
            }

            // The map scrolls by default; the child's other zones, which the screen puts on it, are drawn
            // by CurrentLocationObject.
            mapContainer.initialize(lifecycle, listOf(CurrentLocationObject(requireContext()))) {
                // Zoom gestures stay on and rotation is off. The view model is told the map is
                // ready only after these settings are applied.
                it.setZoomGesturesEnabled(true)
                it.setRotateGesturesEnabled(false)

                viewModel.onMapInitialized()
            }

            // The zone view gets the map container before its change listener is set. Each drag or
            // resize then reports the new centre and radius.
            zoneView.setMapContainer(mapContainer)
            zoneView.setOnChangeListener { location, radiusInMeters ->
                viewModel.onMoved(location, radiusInMeters)
            }

            saveButton.setOnClickListener {
                // The saved centre is the camera target, not a value stored by the zone view.
                // While the map has no camera position, the click is silently ignored.
                val location = mapContainer.cameraPosition?.target ?: return@setOnClickListener
                viewModel.onSaveClick(location, zoneView.radiusInMeters)
            }
            nameButton.setOnClickListener {
                viewModel.onSetNameClick()
            }
        }

        // Each collector runs in the view's lifecycleScope, which is cancelled when the view is
        // destroyed. repeatOnLifecycle watches the fragment's own lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected from CREATED, so they keep arriving while the fragment is
            // stopped. The state and the location state are collected only while STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Data and Loading move the switcher to child 1, while the four error cases move
                // it back to child 0 and raise a popup.
                viewModel.state.collect { collectedState ->
                    when (collectedState) {
                        is PlaceAction.Data -> renderEditState(collectedState)
                        is PlaceAction.DeleteDataError -> showDeleteError(collectedState)
                        is PlaceAction.DeleteNetworkError -> showGenericNetworkError()
                        is PlaceAction.EditDataError -> showEditError(collectedState)
                        is PlaceAction.EditNetworkError -> showNetworkError(collectedState)
                        is PlaceAction.Loading -> showLoading(collectedState)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The address is always set. When isError is true and sameSafeZoneName is "Home",
                // the same-name error shows "Home". When isError is true and the name is null, the
                // overlap error shows instead. Save stays disabled while isError holds.
                viewModel.locationState.collect { collectedState ->
                    bindingProperty?.apply {
                        zoneView.setAddress(collectedState.address)

                        if (!collectedState.isError) {
                            zoneView.clearError()
                        } else if (collectedState.sameSafeZoneName != null) {
                            zoneView.setErrorSameState(collectedState.sameSafeZoneName)
                        } else {
                            zoneView.showOverlapError()
                        }
                        saveButton.isEnabled = !collectedState.isError
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        // A Close effect only leaves the screen and sets no result.
                        ZoneEffect.Close -> {
                            mapViewModel.navigateBack()
                        }
                        is ZoneEffect.ConfirmDelete -> {
                            // Dialogs are shown on parentFragmentManager. That is the manager
                            // where setFragmentResultListener below registers this fragment's
                            // result listeners.
                            DeleteSafeZoneDialogFragment
                                .newInstance(effect.name)
                                .show(parentFragmentManager, null)
                        }
                        is ZoneEffect.Deleted -> {
                            // The result is set before navigating back, so it is already queued
                            // under "SafeZoneUpdateResult" when the previous screen resumes.
                            setFragmentResult(
                                "SafeZoneUpdateResult",
                                bundleOf("name" to effect.name)
                            )
                            mapViewModel.navigateBack()
                        }
                        is ZoneEffect.Rename -> {
                            SetNameDialogFragment
                                .newInstance(effect.childId, effect.placeType, effect.name)
                                .show(parentFragmentManager, null)
                        }
                        is ZoneEffect.MoveCamera -> {
                            // Places the zone overlay at the given centre and radius. The
                            // null-safe chain drops the effect if no binding is present.
                            bindingProperty?.zoneView?.showZone(
                                effect.location,
                                effect.radiusInMeters
                            )
                        }
                    }
                }
            }
        }

        // Any result under this key confirms the deletion, and the bundle's contents are ignored.
        setFragmentResultListener("DeleteSafeZoneResult") { _, _ ->
            viewModel.onDeleteClick()
        }

        setFragmentResultListener("SetNameResult") { _, bundle ->
            val name = bundle.getString("name").orEmpty()
            viewModel.onNameChanged(name)
        }

        // The popup's action button result is forwarded without its bundle, whichever error raised
        // the popup.
        setFragmentResultListener("ErrorFullScreenPopupResult") { _, _ ->
            viewModel.onActionClick()
        }

        // Called on every view creation, after all collectors and result listeners are registered.
        viewModel.onCreate()
    }

    /**
     * Adds one SafeZoneMapObject per zone, with the zone id turned into a string as the object id.
     * The place-type icon of the zone view is then updated.
     */
    private fun renderEditState(state: PlaceAction.Data) {
        bindingProperty?.apply {
            progress.visibility = View.GONE
            toolbar.menu.findItem(R.id.delete).isVisible = true

            // The switcher has two children. Child 1 holds the editing content and the loading
            // state, and child 0 is the fallback shown with error popups.
            if (switcher.displayedChild == 0) {
                switcher.showNext()
            }

            state.zones.forEach { safeZone ->
                val mapObject = SafeZoneMapObject(
                    id = safeZone.id.toString(),
                    location = safeZone.location,
                    placeType = safeZone.placeType,
                    radius = safeZone.radiusInMeters
                )
                mapContainer.addMapObject(mapObject)
            }

            zoneView.setPlaceType(placeType = state.placeType)
        }
    }

    /**
     * All four error renders share the same reset: hide the progress and the delete item, restore
     * the default title and go back to child 0. They differ only in the popup they raise.
     */
    private fun showDeleteError(state: PlaceAction.DeleteDataError) {
        bindingProperty?.apply {
            progress.visibility = View.GONE
            toolbar.title = getString(R.string.places_title)
            toolbar.menu.findItem(R.id.delete).isVisible = false

            if (switcher.displayedChild == 1) {
                switcher.showPrevious()
            }

            // A data error uses the warning style, and its title is formatted with the zone's
            // name.
            showErrorPopup(
                ErrorFullScreenPopup.Params(
                    graphicBlockBackgroundType = BackgroundType.WARNING,
                    graphicBlockIllustrationType = IllustrationType.CR_CONFUSION,
                    title = getString(
                        R.string.places_error_delete_place_title,
                        state.name
                    ),
                    subtitle = getString(R.string.places_error_delete_place_description),
                )
            )
        }
    }

    /**
     * Shown for a network failure while deleting. It has no payload and uses the blocker style
     * with the generic network strings.
     */
    private fun showGenericNetworkError() {
        bindingProperty?.apply {
            progress.visibility = View.GONE
            toolbar.title = getString(R.string.places_title)
            toolbar.menu.findItem(R.id.delete).isVisible = false

            if (switcher.displayedChild == 1) {
                switcher.showPrevious()
            }

            showErrorPopup(
                ErrorFullScreenPopup.Params(
                    graphicBlockBackgroundType = BackgroundType.BLOCKER,
                    graphicBlockIllustrationType = IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
                    title = getString(R.string.places_network_error_header),
                    subtitle = getString(R.string.places_network_error_description),
                )
            )
        }
    }

    /**
     * Same as the delete data error, but with the edit-specific strings and the edited zone's name
     * in the title.
     */
    private fun showEditError(state: PlaceAction.EditDataError) {
        bindingProperty?.apply {
            progress.visibility = View.GONE
            toolbar.title = getString(R.string.places_title)
            toolbar.menu.findItem(R.id.delete).isVisible = false

            if (switcher.displayedChild == 1) {
                switcher.showPrevious()
            }

            showErrorPopup(
                ErrorFullScreenPopup.Params(
                    graphicBlockBackgroundType = BackgroundType.WARNING,
                    graphicBlockIllustrationType = IllustrationType.CR_CONFUSION,
                    title = getString(
                        R.string.places_error_edit_place_title,
                        state.name
                    ),
                    subtitle = getString(R.string.places_error_edit_place_description),
                )
            )
        }
    }

    /**
     * Its popup is the same as the delete network error's, so both network failures look alike to
     * the user.
     */
    private fun showNetworkError(state: PlaceAction.EditNetworkError) {
        bindingProperty?.apply {
            progress.visibility = View.GONE
            toolbar.title = getString(R.string.places_title)
            toolbar.menu.findItem(R.id.delete).isVisible = false

            if (switcher.displayedChild == 1) {
                switcher.showPrevious()
            }

            showErrorPopup(
                ErrorFullScreenPopup.Params(
                    graphicBlockBackgroundType = BackgroundType.BLOCKER,
                    graphicBlockIllustrationType = IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
                    title = getString(R.string.places_network_error_header),
                    subtitle = getString(R.string.places_network_error_description),
                )
            )
        }
    }

    /**
     * Loading keeps the switcher on child 1 with the progress visible and the delete item hidden
     * until Data arrives.
     */
    private fun showLoading(state: PlaceAction.Loading) {
        bindingProperty?.apply {
            progress.visibility = View.VISIBLE
            toolbar.menu.findItem(R.id.delete).isVisible = false
            if (switcher.displayedChild == 0) {
                switcher.showNext()
            }
        }
    }

    private fun showErrorPopup(params: ErrorFullScreenPopup.Params) {
        // Showing a dialog after the state is saved would make the fragment transaction throw
        // IllegalStateException, so the popup is dropped then; the state is collected again when
        // the fragment starts, which shows it. A popup still shown is not shown twice.
        if (isStateSaved || parentFragmentManager.findFragmentByTag(ERROR_TAG) != null) return
        val dialog = ErrorFullScreenPopup.newInstance(params)
        dialog.show(parentFragmentManager, ERROR_TAG)
    }

    companion object {
        /**
         * Tag used both to show the popup and to look it up, so that two popups are never stacked.
         */
        private const val ERROR_TAG = "SafeZoneUpdateError"

        /**
         * Stores the argument under the "argument" key, which the view model's parameter block
         * reads back.
         */
        fun newInstance(existingSafeZoneArgument: ExistingSafeZoneArgument) = SafeZoneUpdateFragment().apply {
            arguments = bundleOf("argument" to existingSafeZoneArgument)
        }
    }
}
