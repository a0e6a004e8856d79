/*
 * Shows a child's saved places as a list and switches the screen between loading, list, arrival,
 * inline-error and popup-error presentations. PlacesViewModel is built from the Serializable
 * PlacesParams in the fragment arguments. While the fragment is started, two coroutines collect
 * the view model's state and one-off effects. States are rendered by the show* methods, and
 * effects are turned into router navigation or dialogs. Fragment results from other screens are
 * passed back to the view model, and onStart/onStop mirror the lifecycle into it.
 * updateLoadMoreVisibility is shared by every list path and keeps the bottom button block from
 * overlapping the last list row.
 */
package org.nordatra.places.presentation.screen.places

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import org.nordatra.places.R
import unnamed.PlacesBinding
import unnamed.ChildSafeZoneArgs
import unnamed.PlaceType
import unnamed.PlaceSafeZoneAction
import unnamed.PlacesAdapter
import unnamed.PlacesViewModel
import unnamed.FrequentlyVisitedPlaceItem
import unnamed.PlacesRouter
import unnamed.PlacesStarter
import org.nordatra.places.presentation.screen.delete.DeleteFrequentlyVisitedPlaceDialogFragment
import org.nordatra.places.presentation.screen.error.ErrorFullScreenPopup
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.style
import unnamed.DialogBuilder
import unnamed.DialogImage
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.isNightThemeMode
import unnamed.setNightMode
import unnamed.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Inflates R.layout.fragment_places. Every render method re-reads the nullable binding and returns
 * early when the view is gone, except showError, which can still open a popup.
 */
class PlacesFragment : Fragment(R.layout.fragment_places) {

    /**
     * Decoded lazily on first use, so the arguments Bundle from newInstance must already be set
     * when params, viewModel or the router callbacks are first touched.
     */
    private val params: PlacesParams by lazy {
        val safeZoneParams: PlacesParams? =
            requireArguments().let { data ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later the typed overload is used. Older releases only offer
                    // the untyped call, which needs a cast.
                    data.getSerializable(EXTRA_PLACES_PARAMS, PlacesParams::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getSerializable(EXTRA_PLACES_PARAMS) as PlacesParams?
                }
            }
        // A Bundle without the extra makes the first access throw. Both the view model factory and
        // the navigation effects depend on this value.
        safeZoneParams ?: throw Exception("Child id is required")
    }

    /**
     * Koin passes childId, source and extra positionally, so their order must match the view
     * model's constructor parameters.
     */
    private val viewModel: PlacesViewModel by viewModel {
        parametersOf(
            params.childId,
            params.source,
            params.extra
        )
    }
    /**
     * Nullable because the binding only exists while the fragment has a view. Each caller must
     * handle null.
     */
    private val viewBinding: PlacesBinding? by viewBinding(PlacesBinding::bind)
    private val router: PlacesRouter by inject()

    /**
     * Resolved lazily because requireContext() is only valid once the fragment is attached. It is
     * first read in onViewCreated.
     */
    private val backgroundColor by lazy {
        ContextCompat.getColor(requireContext(), color.deep_001)
    }

    /**
     * Both callbacks recompute the footer, so the button block follows the list during drags,
     * flings and settling. It is attached only after a list commit and removed before each new
     * submit or state change.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            updateLoadMoreVisibility()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateLoadMoreVisibility()
        }
    }

    // when the list is scrolled to its end, the button block replaces the last item
    private fun updateLoadMoreVisibility() {
        val binding = viewBinding ?: return
        val adapter = binding.recycler.adapter ?: return
        val manager = binding.recycler.layoutManager as LinearLayoutManager

        val isFooterVisible =
            manager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1 && binding.progressBar.isGone && adapter.itemCount > 1

        binding.buttonBlock.isInvisible = !isFooterVisible
        // The last row's view is hidden rather than removed, so it still occupies space and the
        // button block can sit over it without changing the scroll range.
        manager.findViewByPosition(adapter.itemCount - 1)?.isInvisible = isFooterVisible
    }

    /**
     * Shows the loaded list with the progress bar hidden.
     */
    private fun showPlaces(state: PlacesState.Loaded) {
        val binding = viewBinding ?: return

        binding.progressBar.isGone = true

        // Child 1 of the switcher holds the list and child 0 holds the errorState block, so this
        // moves forward only when the other side is showing.
        if (binding.switcher.displayedChild == 0) {
            binding.switcher.showNext()
        }
        binding.exampleState.container.isGone = true

        // The item count before the submit is compared with the new size. For example, 0 items
        // before and 3 now means a first load, so the list jumps to the top. 3 before and 3 now
        // keeps the user's scroll position.
        val isFirstLoading = binding.recycler.adapter!!.itemCount != state.places.size

        // Listeners are removed before diffing and re-added in the commit callback. This keeps the
        // footer from being measured against a half-applied list and stops scrollListener from
        // being registered twice.
        binding.recycler.clearOnScrollListeners()
        (binding.recycler.adapter as PlacesAdapter).submitList(state.places) {
            // The commit callback can run after the view is destroyed, so the scroll to the top
            // happens only while a view still exists.
            if (view != null) {
                if (isFirstLoading) {
                    binding.recycler.scrollToPosition(0)
                }
            }
            updateLoadMoreVisibility()
            binding.recycler.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Renders the list exactly like showPlaces, then opens a popup suggesting the school as a
     * place, with the child's name in the message.
     */
    private fun showContent(state: PlacesState.Content) {
        val binding = viewBinding ?: return

        binding.progressBar.isGone = true

        if (binding.switcher.displayedChild == 0) {
            binding.switcher.showNext()
        }
        binding.exampleState.container.isGone = true

        val isFirstLoading = binding.recycler.adapter!!.itemCount != state.places.size

        binding.recycler.clearOnScrollListeners()
        (binding.recycler.adapter as PlacesAdapter).submitList(state.places) {
            if (view != null) {
                if (isFirstLoading) {
                    binding.recycler.scrollToPosition(0)
                }
            }
            updateLoadMoreVisibility()
            binding.recycler.addOnScrollListener(scrollListener)
        }

        DialogBuilder(requireContext())
            .setPopupStyle()
            .setImage(DialogImage.CP_HAPPY_HAND_UP)
            .setTitle(R.string.places_add_school_title)
            .setMessageText(
                getString(
                    R.string.places_add_school_description,
                    state.childName
                )
            )
            .setPositiveButton(
                R.string.places_suggestion_school,
                style.Widget_Tenet_Button_Mini_Primary
            ) { dialog, _ ->
                viewModel.addPlaceClick(
                    PlacesStarter.PlaceOrigin.PINGO_SCHOOL,
                    PlaceType.SCHOOL
                )
                // The positive button first asks the view model to add a SCHOOL place, then closes
                // the popup. The separate dismiss and cancel listeners let the view model tell the
                // two ways of closing apart.
                dialog.dismiss()
            }
            .setOnDismissListener { _ ->
                viewModel.onPopupCloudDismissed()
            }
            .setOnCancelListener { _ ->
                viewModel.onPopupCloudCancelled()
            }
            .show()
    }

    /**
     * The lint suppression covers the full refresh after clearing the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showErrorState(
        backgroundType: BackgroundType,
        illustrationType: IllustrationType,
        title: String,
        subtitle: String
    ) {
        // Shows an error inside the screen on the errorState block, replacing the list.
        val binding = viewBinding ?: return

        binding.progressBar.isGone = true

        // Goes back to child 0, where the errorState block lives, when the list is currently
        // shown.
        if (binding.switcher.displayedChild == 1) {
            binding.switcher.showPrevious()
        }
        binding.exampleState.container.isGone = true

        (binding.recycler.adapter as PlacesAdapter).submitList(emptyList())
        (binding.recycler.adapter as PlacesAdapter).notifyDataSetChanged()

        // The errorState block is shared with showArrivalState, so its graphic, texts and button
        // action are all overwritten here.
        binding.errorState.graphicBlock.setBackgroundType(backgroundType)
        binding.errorState.graphicBlock.setIllustrationType(illustrationType)

        binding.errorState.titleBlock.setTitle(title)
        binding.errorState.titleBlock.setSubtitle(subtitle)

        binding.errorState.retryButton.setText(R.string.places_error_retry_load)
        // The retry button is re-bound on every error. Its listener replaces the add-home action
        // that showArrivalState may have set.
        binding.errorState.retryButton.setOnClickListener {
            viewModel.onRepeatClick()
        }
        // With the list emptied and no listener attached, this call hides the button block because
        // the item count is no longer above one.
        binding.recycler.clearOnScrollListeners()
        updateLoadMoreVisibility()
    }

    /**
     * The popup goes to parentFragmentManager without a tag. Its result returns under
     * "ErrorFullScreenPopupResult".
     */
    private fun showErrorPopup(errorPopupParams: ErrorFullScreenPopup.Params) {
        ErrorFullScreenPopup.newInstance(errorPopupParams)
            .show(parentFragmentManager, null)
    }

    /**
     * Runs without a view too: only the progress bar update is skipped when the binding is null.
     * Both popup branches still open.
     */
    private fun showError(errorState: PlacesState.Error) {
        val binding = viewBinding

        binding?.progressBar?.isGone = true

        // Dialog and Popup build identical full-screen popups from the same content. Only Inline
        // renders the error inside the screen.
        when (errorState.action) {
            is PlacesState.Error.Action.Dialog -> {
                val errorPopupParams = ErrorFullScreenPopup.Params(
                    graphicBlockBackgroundType = errorState.content.backgroundType,
                    graphicBlockIllustrationType = errorState.content.illustrationType,
                    title = getString(errorState.content.titleRes),
                    subtitle = getString(errorState.content.subtitleRes)
                )

                showErrorPopup(errorPopupParams)
            }
            PlacesState.Error.Action.Inline -> {
                showErrorState(
                    backgroundType = errorState.content.backgroundType,
                    illustrationType = errorState.content.illustrationType,
                    title = getString(errorState.content.titleRes),
                    subtitle = getString(errorState.content.subtitleRes)
                )
            }
            PlacesState.Error.Action.Popup -> {
                val errorPopupParams = ErrorFullScreenPopup.Params(
                    graphicBlockBackgroundType = errorState.content.backgroundType,
                    graphicBlockIllustrationType = errorState.content.illustrationType,
                    title = getString(errorState.content.titleRes),
                    subtitle = getString(errorState.content.subtitleRes)
                )

                showErrorPopup(errorPopupParams)
            }
        }
    }

    /**
     * The progress bar stays visible until the next non-loading state hides it.
     */
    private fun showLoadingState(placesState: PlacesState.Loading) {
        val binding = viewBinding ?: return

        binding.progressBar.isGone = false

        // Moves to the list side so the spinner shows over the list area.
        if (binding.switcher.displayedChild == 0) {
            binding.switcher.showNext()
        }

        // Only a reset clears the list. Otherwise the current items stay visible under the
        // spinner, for example while refreshing.
        if (placesState.resetList) {
            binding.exampleState.container.isGone = true
            binding.recycler.clearOnScrollListeners()
            (binding.recycler.adapter as PlacesAdapter).submitList(emptyList()) {
                // The button block is hidden both now and after the empty list is committed. This
                // covers the delay before the commit callback runs.
                binding.buttonBlock.isInvisible = true
            }
            binding.buttonBlock.isInvisible = true
        }
    }

    /**
     * Shows the arrival notice for the child and reuses the errorState block as an invitation to
     * add the first place.
     */
    private fun showArrivalState(state: PlacesState.Arrival) {
        val binding = viewBinding ?: return

        binding.progressBar.isGone = true
        // A null title removes any toolbar text for this presentation.
        binding.toolbar.title = null

        if (binding.switcher.displayedChild == 1) {
            binding.switcher.showPrevious()
        }

        // The exampleState container is shown only here. Every other render method hides it.
        binding.exampleState.container.isGone = false
        binding.exampleState.nameText.text = getString(
            R.string.places_notification_child_name,
            state.childName
        )
        binding.exampleState.arrivalText.setText(
            if (state.isBoy) {
                // The arrival text is picked by isBoy: the male wording for true, the female
                // wording otherwise.
                R.string.places_notification_child_arrived_male
            } else {
                R.string.places_notification_child_arrived_female
            }
        )

        // These calls fill the errorState block with success-styled "add your first place"
        // content, not with an error.
        binding.errorState.graphicBlock.setBackgroundType(BackgroundType.SUCCESS)
        binding.errorState.graphicBlock.setIllustrationType(IllustrationType.GB_HISTORY_PLACE_PAYWALL)
        binding.errorState.titleBlock.setTitle(getString(R.string.places_add_first_place_header))
        binding.errorState.titleBlock.setSubtitle(
            getString(
                R.string.places_add_first_place_description_text,
                state.childName
            )
        )
        binding.errorState.retryButton.setText(R.string.places_suggestion_home)
        // The button that retries in showErrorState starts adding a HOME place here.
        binding.errorState.retryButton.setOnClickListener {
            viewModel.addPlaceClick(PlacesStarter.PlaceOrigin.FIRST_HOME, PlaceType.HOME)
        }
        binding.recycler.clearOnScrollListeners()
        updateLoadMoreVisibility()
    }

    /**
     * Calls super first, then tells the view model the screen became visible.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    /**
     * Mirrors onStart. The view model's onStop runs after the fragment has stopped.
     */
    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    /**
     * Adapter and click setup happen only when the binding is available. Both collectors and all
     * result listeners are registered regardless.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding
        if (binding != null) {
            binding.toolbar.setNavigationOnClickListener { router.navigateBack() }

            // настройка внешнего вида (цвет иконок, цвет статус бара)
            requireActivity().window.statusBarColor = backgroundColor
            // Applies the system bar appearance that matches the current theme mode.
            requireActivity().window.setNightMode(requireContext().isNightThemeMode())

            // инициализируем адаптер
            val adapter = PlacesAdapter(
                lifecycle = lifecycle,
                onSafeZoneClick = {
                    viewModel.onSafeZoneClick(it.safeZone.id)
                },
                onSafeZoneNotifyChange = { item, enable ->
                    viewModel.onSafeZoneNotifyChange(item.safeZone.id, enable)
                },
                onAddSuggestedSafeZone = {
                    viewModel.addPlaceClick(
                        from = PlacesStarter.PlaceOrigin.SUGGESTED_PLACE,
                        placeType = it.placeType,
                        location = it.location
                    )
                },
                onAddOtherSafeZone = {
                    viewModel.addPlaceClick(PlacesStarter.PlaceOrigin.OTHER_PLACE)
                },
                onAddFrequentlyVisitedPlace = { place: FrequentlyVisitedPlaceItem ->
                    router.addRecommendedPlace(
                        params.childId,
                        place
                    )
                },
                onDeleteFrequentlyVisitedPlaceClick = { place: FrequentlyVisitedPlaceItem ->
                    viewModel.onDeleteFrequentlyVisitedPlaceClick(place)
                }
            )

            // устанавливаем адаптер
            binding.recycler.adapter = adapter
            // Uses the same OTHER_PLACE origin as the adapter's add-other-place row.
            binding.addAnotherPlaceButton.setOnClickListener {
                viewModel.addPlaceClick(PlacesStarter.PlaceOrigin.OTHER_PLACE)
            }
        }

        // следим за состоянием экрана
        viewLifecycleOwner.lifecycleScope.launch {
            // The fragment's own lifecycle drives the repeat, and the coroutine itself ends with
            // the view lifecycle. Collection stops below STARTED and restarts from the current
            // state on return.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted state is sent to exactly one render method, chosen by its subtype.
                viewModel.state.collect { state ->
                    when (state) {
                        is PlacesState.Loading -> {
                            showLoadingState(state)
                        }
                        is PlacesState.Arrival -> {
                            showArrivalState(state)
                        }
                        is PlacesState.Loaded -> {
                            showPlaces(state)
                        }
                        is PlacesState.Content -> {
                            showContent(state)
                        }
                        is PlacesState.Error -> {
                            showError(state)
                        }
                    }
                }
            }
        }

        // следим за emit эффектов фрагмента (чаще всего переходы на другие экраны)
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected under the same started window as state, so any navigation or
            // dialog starts only while the fragment is visible.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each effect is handled once as it arrives. Nothing here re-shows a dialog after
                // the fragment is recreated.
                viewModel.effect.collect { action ->
                    when (action) {
                        is PlaceSafeZoneAction.OpenPrepaywall -> {
                            // Builds the prepaywall arguments from this screen's child and the
                            // effect's safe zone and origin. The result returns under
                            // "PrepaywallResult".
                            router.navigateToPrepaywall(
                                params = ChildSafeZoneArgs(
                                    childId = params.childId,
                                    safeZoneId = action.safeZoneId,
                                    from = action.type
                                )
                            )
                        }
                        is PlaceSafeZoneAction.OpenAddPlace -> {
                            // The outcome of adding a place returns under "SafeZoneAddResult".
                            router.startAddPlace(params.childId, action.from, action.location, action.placeType)
                        }
                        is PlaceSafeZoneAction.ShowPlaceDeletedDialog -> {
                            // The place name fills the title. The positive button starts adding a
                            // new place with the after-delete origin. Only cancelling is reported
                            // back to the view model.
                            DialogBuilder(requireContext())
                                .setPopupStyle()
                                .setImage(DialogImage.CP_SERIOUS)
                                .setTitleText(getString(R.string.places_place_deleted_title, action.name))
                                .setMessage(R.string.places_place_deleted_message)
                                .setPositiveButton(
                                    R.string.places_add_place,
                                    style.Widget_Tenet_Button_Mini_Primary
                                ) { dialog, _ ->
                                    viewModel.addPlaceClick(PlacesStarter.PlaceOrigin.PINGO_AFTER_DELETE)
                                    dialog.dismiss()
                                }
                                .setOnCancelListener { _ ->
                                    viewModel.onAfterDeleteDialogCancelled()
                                }
                                .show()
                        }
                        is PlaceSafeZoneAction.ShowDeleteFrequentlyVisitedPlace -> {
                            // The confirmation dialog reports back under
                            // "DeleteFrequentlyVisitedPlaceResult" with the place id.
                            DeleteFrequentlyVisitedPlaceDialogFragment.newInstance(
                                args = DeleteFrequentlyVisitedPlaceDialogFragment.Arguments(
                                    placeId = action.placeId,
                                    childName = action.childName,
                                    isBoy = action.isBoy,
                                    placeAddress = action.placeAddress,
                                    visitCount = action.visitCount
                                )
                            ).show(parentFragmentManager, null)
                        }
                        is PlaceSafeZoneAction.ShowProtectionLevelMessageBox -> {
                            // Reads the binding again at delivery time, so the message box is
                            // skipped when the view is gone.
                            viewBinding?.messageBox?.show(viewModel.getAnalyticsParams())
                        }
                    }
                }
            }
        }

        // A missing "name" is passed on as an empty string.
        setFragmentResultListener("SafeZoneUpdateResult") { _, bundle ->
            viewModel.onSafeZoneDeleted(bundle.getString("name") ?: "")
        }

        // Bundle.getLong returns 0 when the key is missing, so a result without "safe_zone_id"
        // reaches the view model as id 0.
        setFragmentResultListener("SafeZoneAddResult") { _, bundle ->
            viewModel.onSafeZoneCreated(bundle.getLong("safe_zone_id"))
        }

        // Same default as above: a missing "safe_zone_id" arrives as 0.
        setFragmentResultListener("PrepaywallResult") { _, bundle ->
            viewModel.onSubscriptionActivated(bundle.getLong("safe_zone_id"))
        }

        // Passes on the id that the delete confirmation dialog put in its result.
        setFragmentResultListener("DeleteFrequentlyVisitedPlaceResult") { _, bundle ->
            viewModel.onDeleteClick(bundle.getLong("DeleteFrequentlyVisitedPlaceId"))
        }

        // Any result from the full-screen error popup is forwarded as a delete confirmation. Its
        // bundle contents are ignored.
        setFragmentResultListener("ErrorFullScreenPopupResult") { _, _ ->
            viewModel.onDeleteConfirmClick()
        }
    }

    companion object {

        /**
         * The key is shared by newInstance and the lazy params reader, so both must use this
         * constant.
         */
        private const val EXTRA_PLACES_PARAMS = "extra_places_params"

        /**
         * This is the way to create the fragment with the arguments that params needs. A fragment
         * built without them throws on first use of params.
         */
        fun newInstance(params: PlacesParams): PlacesFragment {
            val fragment = PlacesFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_PLACES_PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
