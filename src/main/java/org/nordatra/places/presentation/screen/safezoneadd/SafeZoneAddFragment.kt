package org.nordatra.places.presentation.screen.safezoneadd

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
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.places.R
import org.nordatra.places.databinding.FragmentSafeZoneAddBinding
import org.nordatra.places.presentation.screen.delete.DeleteFrequentlyVisitedPlaceDialogFragment
import org.nordatra.places.presentation.screen.error.ErrorFullScreenPopup
import org.nordatra.places.presentation.screen.name.SetNameDialogFragment
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.MapScreenAction
import unnamed.PlaceState
import unnamed.SafeZoneAddArgument
import unnamed.SafeZoneAddViewModel
import unnamed.viewBinding

/**
 * Adding a place on the map (screen 92): the parent moves the map under the zone's circle and
 * resizes it, continues to name the place, and the zone is created there. A frequently visited
 * place opens here too, and can be deleted from here.
 */
class SafeZoneAddFragment : Fragment(R.layout.fragment_safe_zone_add) {

    private val binding: FragmentSafeZoneAddBinding? by viewBinding(FragmentSafeZoneAddBinding::bind)

    private val argument: SafeZoneAddArgument by lazy {
        @Suppress("DEPRECATION")
        requireArguments().getSerializable(ARG_ARGUMENT) as? SafeZoneAddArgument
            ?: throw IllegalStateException("Argument is required")
    }

    private val viewModel: SafeZoneAddViewModel by viewModel { parametersOf(argument) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            continueButton.setOnClickListener { viewModel.onContinueClick() }
            deleteButton.setOnClickListener { viewModel.onDeleteFrequentlyPlaceClick() }

            zoneView.setMapContainer(mapContainer)
            zoneView.setOnChangeListener { location, radiusInMeters -> viewModel.onMoved(location, radiusInMeters) }
            mapContainer.initialize(viewLifecycleOwner.lifecycle, emptyList()) {
                viewModel.onMapInitialized()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect(::render)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.location.collect { location ->
                    binding?.apply {
                        zoneView.setAddress(location.address)
                        // A circle that comes near another zone cannot be saved.
                        if (location.hasSafeZoneNearby) zoneView.showOverlapError() else zoneView.clearError()
                        continueButton.isEnabled = !location.hasSafeZoneNearby && viewModel.state.value is PlaceState.Data
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect(::handle)
            }
        }

        // The keys are the ones the dialogs send; they are shown on the same fragment manager.
        setFragmentResultListener("SetNameResult") { _, bundle ->
            val radius = binding?.zoneView?.radiusInMeters ?: return@setFragmentResultListener
            viewModel.onNameSet(bundle.getString("name").orEmpty(), viewModel.location.value.location, radius)
        }
        setFragmentResultListener("DeleteFrequentlyVisitedPlaceResult") { _, bundle ->
            viewModel.onDeleteClick(bundle.getLong("DeleteFrequentlyVisitedPlaceId"))
        }
        setFragmentResultListener("ErrorFullScreenPopupResult") { _, _ ->
            viewModel.onRetry()
        }

        if (savedInstanceState == null) viewModel.onCreate()
    }

    private fun render(state: PlaceState) {
        val binding = binding ?: return
        binding.progress.visibility = if (state is PlaceState.Loading) View.VISIBLE else View.GONE
        binding.continueButton.isEnabled = state is PlaceState.Data && !viewModel.location.value.hasSafeZoneNearby
        binding.zoneView.setPlaceType(state.placeType)
        when (state) {
            is PlaceState.Loading -> Unit
            is PlaceState.Data -> {
                binding.toolbar.title = getString(R.string.places_add_place)
                // Only a visit the server knows (its id came along) can be deleted.
                val visitId = (argument as? SafeZoneAddArgument.FrequentlyVisited)?.pointId
                binding.deleteButton.visibility = if (state.isFrequentlyVisited && visitId != null) View.VISIBLE else View.GONE
                binding.lastVisitText.text = state.lastVisitMessage
                binding.lastVisitText.visibility = if (state.lastVisitMessage != null) View.VISIBLE else View.GONE
            }
            is PlaceState.CreateDataError -> showError(
                BackgroundType.WARNING, IllustrationType.CR_CONFUSION,
                getString(R.string.places_error_create_place_title, state.name),
                getString(R.string.places_error_create_place_description),
            )
            is PlaceState.DeleteDataError -> showError(
                BackgroundType.WARNING, IllustrationType.CR_CONFUSION,
                getString(R.string.places_error_delete_place_title, state.name.orEmpty()),
                getString(R.string.places_error_delete_place_description),
            )
            is PlaceState.CreateNetworkError, is PlaceState.DeleteNetworkError -> showError(
                BackgroundType.BLOCKER, IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
                getString(R.string.places_network_error_header),
                getString(R.string.places_network_error_description),
            )
        }
    }

    private fun showError(background: BackgroundType, illustration: IllustrationType, title: String, subtitle: String) {
        // The state is rendered again on each start; a popup still shown is not shown twice.
        if (parentFragmentManager.findFragmentByTag(ERROR_TAG) != null) return
        ErrorFullScreenPopup.newInstance(ErrorFullScreenPopup.Params(background, illustration, title, subtitle))
            .show(parentFragmentManager, ERROR_TAG)
    }

    private fun handle(action: MapScreenAction) {
        when (action) {
            MapScreenAction.GoBack, MapScreenAction.GoBackWithDeleteResult -> goBack()
            is MapScreenAction.Result -> {
                // The places screen reads the new zone's id under this key.
                parentFragmentManager.setFragmentResult("SafeZoneAddResult", bundleOf("safe_zone_id" to action.safeZoneId))
                goBack()
            }
            is MapScreenAction.MoveMapCamera -> binding?.zoneView?.showZone(action.location, action.radiusInMeters)
            is MapScreenAction.ShowNameDialog -> SetNameDialogFragment
                .newInstance(action.childId, action.placeType, "")
                .show(parentFragmentManager, null)
            is MapScreenAction.ShowDeleteDialog -> DeleteFrequentlyVisitedPlaceDialogFragment
                .newInstance(
                    DeleteFrequentlyVisitedPlaceDialogFragment.Arguments(
                        placeId = action.placeId,
                        childName = action.childName,
                        isBoy = action.isBoy,
                        placeAddress = action.placeAddress,
                        visitCount = action.visitCount,
                    )
                )
                .show(parentFragmentManager, null)
        }
    }

    /** Back as the host takes it (MainActivity's asks its navigator first), not the dispatcher's fallback, which finishes the host. */
    @Suppress("DEPRECATION")
    private fun goBack() {
        activity?.onBackPressed()
    }

    companion object {
        private const val ARG_ARGUMENT = "argument"
        private const val ERROR_TAG = "SafeZoneAddError"

        fun newInstance(argument: SafeZoneAddArgument) = SafeZoneAddFragment().apply {
            arguments = bundleOf(ARG_ARGUMENT to argument)
        }
    }
}
