/*
 * Shows a paged place-history list with four possible screens: the data list, a no-data block, a
 * network-error block and a data-error block. PlaceHistoryViewModel drives them through observed
 * flows, and the fragment reports user actions and paging load states back to it. A
 * PlaceHistoryAdapter field outlives each view, so its load-state listener and paging submissions
 * are wired again on every onViewCreated. Paging data is handed to the adapter only after the
 * RecyclerView has finished a layout pass. Notification permission requests go through an Activity
 * Result launcher, and the result flows back to the view model.
 */
package org.nordatra.places.presentation.screen.placeHistory

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.places.R
import org.nordatra.skin.common.R.mipmap
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.classic.LoaderDialog
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import unnamed.BackgroundType
import unnamed.DrawableUtils
import unnamed.ExistingSafeZoneArgument
import unnamed.FragmentPlaceHistoryBinding
import unnamed.IllustrationType
import unnamed.PlaceHistoryAdapter.ItemType
import unnamed.LoadingFooterAdapter
import unnamed.PlaceHistoryAdapter
import unnamed.dp
import unnamed.observe
import unnamed.setClickSafeListener
import unnamed.viewBinding

/**
 * The fragment only renders state and forwards events; screen logic, retries and navigation are
 * all delegated to viewModel calls.
 */
internal class PlaceHistoryFragment2 : Fragment(R.layout.fragment_place_history) {

    companion object {
        /**
         * Stores the argument under the same "argument" key that the viewModel factory reads, so
         * the two must stay in sync.
         */
        fun newInstance(argument: ExistingSafeZoneArgument) = PlaceHistoryFragment2().apply {
            arguments = bundleOf("argument" to argument)
        }
    }

    /**
     * The binding is nullable and read through viewBinding?. everywhere, so updates that arrive
     * without a view are skipped rather than crashing.
     */
    private val viewBinding: FragmentPlaceHistoryBinding? by viewBinding(FragmentPlaceHistoryBinding::bind)
    /**
     * Keeps at most one loader dialog; the isLoading observer creates and clears it.
     */
    private var loaderDialog: LoaderDialog? = null
    /**
     * Held as a single lambda instance so removeLoadStateListener can find and remove the exact
     * object added earlier.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { loadStateData ->
        handleLoadStates(loadStateData)
    }

    /**
     * Runs lazily on first access to viewModel. The fragment must carry a Serializable
     * ExistingSafeZoneArgument under "argument", or this throws. The typed getSerializable overload exists
     * only from API 33.
     */
    private val viewModel: PlaceHistoryViewModel by viewModel {
        val argument = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable("argument", ExistingSafeZoneArgument::class.java)
        } else {
            requireArguments().getSerializable("argument") as ExistingSafeZoneArgument?
        }
        if (argument == null) {
            throw Exception("Argument is required")
        }
        parametersOf(argument)
    }

    /**
     * The callbacks reach viewModel only when clicked, so building the adapter does not force the
     * lazy viewModel (and its argument check) during construction; onItemClicked ignores every
     * item except PaywallBlock and DiagramState.
     */
    private val adapter = PlaceHistoryAdapter(
        onBannerClicked = { banner ->
            viewModel.onBannerClick(banner)
        },
        onItemClicked = { place ->
            when (place) {
                is PlaceHistoryItem.PaywallBlock -> viewModel.onPaywallClick()
                is PlaceHistoryItem.DiagramState -> viewModel.onStatisticClick()
                else -> Unit
            }
        },
        onRetryClicked = {
            viewModel.onRetry()
        },
    )
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        viewModel.onNotificationPermissionChanged(isGranted)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag("new_places_debug").d("PlaceHistoryFragment2 onViewCreated")
        // If the binding is unavailable, none of the listeners, the recycler or the observers are
        // set up.
        viewBinding?.run {
            this.toolbar.setNavigationOnClickListener {
                viewModel.onBackClick()
            }
            // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed;
            // created enabled, it intercepts every system back press and routes it to the same
            // onBackClick as the toolbar arrow.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.onBackClick()
                    }
                }
            )
            // Any menu item triggers onPlaceEventsClick, and returning true marks the click as
            // consumed.
            this.toolbar.setOnMenuItemClickListener {
                viewModel.onPlaceEventsClick()
                true
            }
            this.turnOnNotifications.setClickSafeListener {
                viewModel.onNotificationButtonClick()
            }
            this.refresh.setColorSchemeColors(
                ContextCompat.getColor(
                    requireContext(),
                    color.primary_600
                )
            )
            this.refresh.setOnRefreshListener {
                viewModel.onPullToRefresh()
            }
            setupRecycler()
            observeViewModel()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onDestroy() {
        loaderDialog = null
        super.onDestroy()
    }

    private fun observeViewModel() {
        // The adapter survives view recreation while this runs on each onViewCreated, so removing
        // first keeps exactly one listener registered instead of one per view.
        adapter.removeLoadStateListener(loadStateListener)
        adapter.addLoadStateListener(loadStateListener)

        viewModel.screenState.observe(viewLifecycleOwner) { state ->
            Timber.tag("place_events_debug").d("PlaceEventsFragment collect state = $state")
            // Any state other than LastEmittedData, NoData and DataError, such as NetworkError,
            // falls through to the network-error screen.
            when (state) {
                PlaceHistoryState.LastEmittedData -> {
                    showData()
                }

                is PlaceHistoryState.NoData -> {
                    showNoData(state)
                }

                PlaceHistoryState.DataError -> {
                    showDataError()
                }

                else -> {
                    showNetworkError()
                }
            }
        }

        viewModel.pagingData.observe(viewLifecycleOwner) { pagingData ->
            Timber.tag("place_events_debug").d("PlaceEventsFragment collect paging = $pagingData")
            submitPagingData(pagingData)
        }

        viewModel.agreementStateFlow.observe(viewLifecycleOwner) { isEnabled ->
            viewBinding?.loaderLayout?.isInvisible = !isEnabled
            viewBinding?.turnOnNotifications?.isEnabled = isEnabled
            // Each ?: return@observe skips only the padding update when the recycler is missing;
            // the visibility and enabled changes above are already applied. For example, isEnabled
            // = true gives a bottom padding of 140.dp, and false gives 24.dp.
            viewBinding?.recycler?.setPadding(
                viewBinding?.recycler?.paddingLeft ?: return@observe,
                viewBinding?.recycler?.paddingTop ?: return@observe,
                viewBinding?.recycler?.paddingRight ?: return@observe,
                if (isEnabled) 140.dp else 24.dp,
            )
        }

        // The emitted value is ignored; each emission just stops the pull-to-refresh spinner.
        viewModel.purchaseFlow.observe(viewLifecycleOwner) {
            viewBinding?.refresh?.isRefreshing = false
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                // The null check keeps repeated true emissions from stacking several loader
                // dialogs.
                if (loaderDialog == null) {
                    loaderDialog = LoaderDialog.show(childFragmentManager, null)
                }
            } else {
                loaderDialog?.let {
                    LoaderDialog.dismiss(it)
                }
                // Cleared even when no dialog was showing, so the next true always shows a new
                // one.
                loaderDialog = null
            }
        }

        viewModel.notificationsActivatedEvents.observe(viewLifecycleOwner) { text ->
            SelfcloseDialog.show(
                childFragmentManager,
                null,
                null,
                false,
                text,
            )
        }

        viewModel.title.observe(viewLifecycleOwner) { title ->
            viewBinding?.toolbar?.title = title
        }

        viewModel.notificationPermissionRequestsFlow.observe(viewLifecycleOwner) {
            requestNotificationPermission()
        }
    }

    private fun handleLoadStates(loadStateData: CombinedLoadStates) {
        // Passing the spinner state lets the view model tell a pull-to-refresh reload from an
        // ordinary paging load.
        viewModel.onLoadStatesChanged(
            loadStateData,
            isPullToRefreshVisible = viewBinding?.refresh?.isRefreshing ?: false
        )
    }

    private fun setupRecycler() {
        viewBinding?.recycler?.run {
            layoutManager = LinearLayoutManager(this@PlaceHistoryFragment2.context)
            // A null itemAnimator turns off change animations for paged updates.
            itemAnimator = null

            // The footer adapter is appended after the list items, so decoration positions below
            // refer to the concatenated adapter.
            adapter = this@PlaceHistoryFragment2.adapter.withLoadStateFooter(
                LoadingFooterAdapter()
            )
            addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        // Views that are being removed report a negative position and get no
                        // offsets.
                        if (position < 0) return
                        // For the first row this queries position -1; the HEADER branch below
                        // treats a null previous type as "first item".
                        val previousItemType = this@PlaceHistoryFragment2.adapter.itemTypeAt(position - 1)
                        val itemType = this@PlaceHistoryFragment2.adapter.itemTypeAt(position)
                        // Top spacing depends on the pair of row types. For example, a HEADER at
                        // the top gets 20.dp, a HEADER after any other row gets 32.dp, an EVENT
                        // right after a HEADER gets 16.dp, and an EVENT after another EVENT gets
                        // 0.dp.
                        val topDecor = when (itemType) {
                            ItemType.BANNERS -> 20.dp
                            ItemType.HEADER -> {
                                when (previousItemType) {
                                    null -> 20.dp
                                    else -> 32.dp
                                }
                            }

                            ItemType.EVENT -> when (previousItemType) {
                                ItemType.HEADER -> 16.dp
                                ItemType.STATISTICS -> 20.dp
                                else -> 0.dp
                            }

                            ItemType.STATISTICS -> 20.dp

                            ItemType.LOADER, ItemType.PAYWALL, null -> 0.dp
                        }
                        // BANNERS rows span the full width with no side insets; every other row
                        // gets 32.dp on both sides.
                        val start = when (this@PlaceHistoryFragment2.adapter.itemTypeAt(position)) {
                            ItemType.BANNERS -> 0
                            else -> 32.dp
                        }
                        val end = when (this@PlaceHistoryFragment2.adapter.itemTypeAt(position)) {
                            ItemType.BANNERS -> 0
                            else -> 32.dp
                        }
                        outRect.set(start, topDecor, end, 0)
                    }
                }
            )
        }
    }

    private fun submitPagingData(pagingData: PagingData<PlaceHistoryItem>) {
        viewBinding?.run {
            // Откладываем submit, пока RecyclerView не проведет layout pass
            val recyclerView = recycler
            // A view that has been laid out with no pending layout request can take the data now;
            // otherwise the listener below waits for the next layout change.
            if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                adapter.submitData(
                    viewLifecycleOwner.lifecycle,
                    pagingData
                )
                return
            }
            recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removing itself first makes the listener one-shot, so this PagingData is
                    // submitted only once even if layouts follow.
                    recyclerView.removeOnLayoutChangeListener(this)
                    adapter.submitData(
                        viewLifecycleOwner.lifecycle,
                        pagingData
                    )
                }
            })
        }
    }

    private fun showData() {
        // Each show* helper does nothing without a binding, so a state emitted without a view
        // changes nothing.
        viewBinding ?: return
        setVisibleViews(PlaceHistoryState.LastEmittedData)
    }

    private fun showNetworkError() {
        viewBinding ?: return
        // Both error screens share the same block and differ only in the background, illustration
        // and text set by showErrorBlock.
        setVisibleViews(PlaceHistoryState.NetworkError)
        val title = getString(R.string.places_network_error_header)
        val subtitle = getString(R.string.places_network_error_description)
        showErrorBlock(
            graphicBlockBackgroundType = BackgroundType.BLOCKER,
            graphicBlockIllustrationType = IllustrationType.CR_SEEN_SOME_SHIT_ERROR,
            title = title,
            subtitle = subtitle
        )
    }

    private fun showDataError() {
        viewBinding ?: return
        setVisibleViews(PlaceHistoryState.DataError)
        val title = getString(R.string.places_data_error_header)
        val subtitle = getString(R.string.places_data_error_description)
        showErrorBlock(
            graphicBlockBackgroundType = BackgroundType.WARNING,
            graphicBlockIllustrationType = IllustrationType.CR_CONFUSION,
            title = title,
            subtitle = subtitle
        )
    }

    private fun showErrorBlock(
        graphicBlockBackgroundType: BackgroundType,
        graphicBlockIllustrationType: IllustrationType,
        title: String,
        subtitle: String,
    ) {
        viewBinding?.placesErrorBlockLayout?.run {
            placeBlockGraphic.setBackgroundType(graphicBlockBackgroundType)
            placeBlockGraphic.setIllustrationType(graphicBlockIllustrationType)
            placeBlockText.setTitle(title = title)
            placeBlockText.setSubtitle(subtitle = subtitle)
            button.setText(getString(R.string.places_error_retry_load))
            // The retry button calls the same onRetry as the adapter's retry item.
            button.setClickSafeListener {
                viewModel.onRetry()
            }
            // Re-enabled on every show, so the button is usable each time the error block appears.
            button.isEnabled = true
        }
    }

    private fun showNoData(state: PlaceHistoryState.NoData) {
        // Visibility is switched before the binding check; setVisibleViews has its own null guard.
        setVisibleViews(state)
        val binding = viewBinding?.noDataLayout ?: return
        // toNoDataState turns the state into the image, texts, button title and
        // notification-prompt flag used below.
        val map = state.toNoDataState(requireContext())
        binding.graphicBlock.setIllustrationType(map.image)
        binding.textBlock.setTitle(map.title)
        binding.textBlock.setSubtitle(map.subtitle)
        binding.button.setText(map.buttonTitle)
        binding.button.setClickSafeListener {
            // The button passes state.type, so the view model can react differently for each kind
            // of empty result.
            viewModel.onNoDataButtonClick(state.type)
        }
        // If the launcher icon or its rounding yields null, setPushContent is not called and the
        // block keeps whatever it showed before.
        if (map.isShowNotificationPrompt) {
            // The app launcher icon is rounded with a 10dp corner radius and shown as a sample
            // notification inside the graphic block.
            ContextCompat.getDrawable(requireContext(), mipmap.parent_app_ic_launcher)?.let {
                DrawableUtils.roundCorners(it, requireContext(), 10f.dp)?.let {
                    binding.graphicBlock.setPushContent(
                        iconBackgroundColor = null,
                        icon = it,
                        title = map.additionTitle,
                        subtitle = getString(R.string.place_events_no_data_arrived_minute_ago),
                    )
                }
            }
        } else {
            // Clears any sample notification left from an earlier NoData state that showed the
            // prompt.
            binding.graphicBlock.setPushContent(null, null, null, null)
        }
    }

    private fun setVisibleViews(state: PlaceHistoryState) {
        val binding = viewBinding ?: return
        // Exactly one of the three areas stays visible: refresh for data, noDataLayout for NoData,
        // and the error block for every other state.
        when (state) {
            PlaceHistoryState.LastEmittedData -> {
                Timber.tag("place_events_debug").d("setVisible Data views")
                binding.refresh.isVisible = true
                binding.placesErrorBlockLayout.root.isVisible = false
                binding.noDataLayout.root.isVisible = false
            }

            is PlaceHistoryState.NoData -> {
                Timber.tag("place_events_debug").d("setVisible NoData views")
                binding.refresh.isVisible = false
                binding.placesErrorBlockLayout.root.isVisible = false
                binding.noDataLayout.root.isVisible = true
            }

            else -> {
                Timber.tag("place_events_debug").d("setVisible Error views")
                binding.refresh.isVisible = false
                binding.placesErrorBlockLayout.root.isVisible = true
                binding.noDataLayout.root.isVisible = false
            }
        }
    }

    private fun requestNotificationPermission() {
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so the request is reported
        // as granted right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            viewModel.onNotificationPermissionChanged(true)
            return
        }
        // When the permission is already granted, no system dialog is shown; otherwise the
        // launcher's callback reports the user's answer to the same
        // onNotificationPermissionChanged.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.onNotificationPermissionChanged(true)
        } else {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
