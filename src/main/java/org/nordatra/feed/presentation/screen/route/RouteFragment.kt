/*
 * Shows one route's details: a map with the route track and node objects above a bottom-sheet list
 * of places, plus sharing, rating and gratitude dialogs. View clicks are forwarded to
 * RouteViewModel, and the fragment observes its streams (title, details, routeMapObject,
 * mapObjects, routeItems, events) to update views. A one-shot layout listener waits for the list's
 * first items, then sizes the bottom sheet and shortens the map so the track is framed above it.
 * Around every programmatic camera move the map listener is stopped and the move listener emptied;
 * user-touch reporting is re-armed only by a Reset event.
 */
package org.nordatra.feed.presentation.screen.route

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.min
import org.nordatra.feed.R
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.R as TenetR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.routes.databinding.FragmentRouteDetailsBinding
import unnamed.RoutesFeedNavigator
import unnamed.DialogBuilder
import unnamed.DialogImage
import unnamed.MapTypeSwitcherDialog
import unnamed.NoOpPrimitives
import unnamed.NodeMapObject
import unnamed.PlaceListAdapter
import unnamed.RouteEvent
import unnamed.RoutePrimitiveRenderer2
import unnamed.RouteRatingResult
import unnamed.RouteViewModel
import unnamed.dp
import unnamed.observe
import unnamed.viewBinding

internal class RouteFragment :
    Fragment(R.layout.fragment_route_details) {

    /**
     * Held so onDestroyView can detach the layout listener if it never removed itself, for example
     * when the list stayed empty.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The view model is built from both ids, so creating it reads the arguments and fails if
     * either is absent.
     */
    private val viewModel: RouteViewModel by viewModel { parametersOf(childId, routeId) }
    private val viewBinding: FragmentRouteDetailsBinding? by viewBinding(FragmentRouteDetailsBinding::bind)

    /**
     * Read lazily from the arguments written by newInstance; a missing key throws on first access.
     */
    private val childId by lazy {
        requireArguments().getString("ChildId") ?: throw Exception("Child id is required")
    }

    private val routeId by lazy {
        requireArguments().getString("RouteId") ?: throw Exception("Route id is required")
    }

    private val ratingDialogs: RoutesFeedNavigator by inject()

    override fun onDestroyView() {
        // Uses the fragment's current view; after the view is gone the call is skipped and only
        // the reference is cleared.
        layoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Loading is cancelled on every stop and resumed through viewModel.onStart on the next
        // start.
        viewModel.cancelRouteLoading()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = PlaceListAdapter { rating ->
            viewModel.onRatingClick(rating)
        }

        viewBinding?.apply {
            toolbar.setNavigationOnClickListener {
                viewModel.onBackClicked()
            }
            // System back is routed to the same view model handler as the toolbar arrow; tying the
            // callback to viewLifecycleOwner drops it with the view.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.onBackClicked()
                    }
                },
            )
            mapContainer.initialize(
                lifecycle,
                listOf(
                    RoutePrimitiveRenderer2(requireContext()),
                    NoOpPrimitives(),
                ),
            ) { settings ->
                settings.setZoomGesturesEnabled(true)
                // Zoom gestures stay on while rotation is off.
                settings.setRotateGesturesEnabled(false)
            }
            mapContainer.setMapPadding(
                left = 0,
                top = 16.dp,
                right = 0,
                bottom = 16.dp,
            )
            mapContainer.setOnObjectClickListener { mapObject->
                viewModel.onNodeClicked(mapObject as NodeMapObject)
            }
            mapContainer.setOnClickListener { _ ->
                viewModel.onMapClicked()
            }
            // Opens the map type switcher anchored at this button's screen position.
            layer.setOnClickListener {
                showInfoTooltip(it)
            }
            shareButton.setOnClickListener {
                onMapButtonClick(it)
            }
            sharingTooltip.setClickListener {
                viewModel.onRouteFeedbackShown()
            }
            sharingTooltip.setOnCloseClickListener {
                viewModel.onDetailsOpened()
            }

            list.adapter = adapter
            // Once the list has items, size the bottom sheet and fit the route into the visible map area.
            val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Until the adapter has items the listener stays registered and simply runs
                    // again on the next layout pass.
                    if (adapter.itemCount <= 0) return
                    // `view` below is the onViewCreated parameter; this check on the fragment's
                    // current view skips passes after the view was destroyed.
                    if (this@RouteFragment.view == null) return
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val peekHeight = computePeekHeight()
                    viewBinding?.mapContainer?.let { mapContainer ->
                        val params = mapContainer.layoutParams as ViewGroup.MarginLayoutParams
                        // The map's bottom edge ends 16dp below the top of the collapsed sheet,
                        // matching its 16dp bottom padding; with a 300px peek and 16dp = 32px the
                        // margin is 268px.
                        params.bottomMargin = peekHeight - 16.dp
                        mapContainer.layoutParams = params
                    }
                    // Posting lets the new margin be laid out before framing; if the route is
                    // still null, the routeMapObject observer frames it when it arrives.
                    viewBinding?.mapContainer?.post {
                        val route = viewModel.routeMapObject.value
                        if (route != null && isResumed) {
                            // Listeners are paused and the move callback emptied so this camera
                            // move is not reported as a user touch.
                            viewModel.stopMapListener()
                            viewBinding?.mapContainer?.let { mapContainer ->
                                mapContainer.setOnMoveListener { }
                                mapContainer.showLocations(
                                    route.track,
                                    peekMarginPx,
                                    peekMarginPx,
                                    null,
                                )
                            }
                            viewModel.startMapListener()
                        }
                    }
                }
            }
            this@RouteFragment.layoutListener = layoutListener
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        viewModel.tooltipVisible.observe(viewLifecycleOwner) { isVisible ->
            with(viewBinding) {
                // A null value counts as hidden.
                if (isVisible == true) {
                    this?.sharingTooltip?.show()
                } else {
                    this?.sharingTooltip?.hide()
                }
            }
        }

        viewModel.details.observe(viewLifecycleOwner) {
            with(viewBinding) {
                // Sharing is offered only once details exist; the off-screen sharing view keeps
                // them for rendering the share image.
                this?.shareButton?.visibility = if (it != null) View.VISIBLE else View.GONE
                if (it != null) {
                    this?.sharingRouteView?.setRoute(it)
                }
            }
        }

        viewModel.title.observe(viewLifecycleOwner) { title ->
            viewBinding?.toolbar?.setTitle(title)
        }

        viewModel.routeMapObject.observe(viewLifecycleOwner) { mapObject ->
            val mapContainer = viewBinding?.mapContainer ?: return@observe

            // Same pause-and-resume pattern as the layout listener; a null route only restarts the
            // listener without drawing anything.
            viewModel.stopMapListener()
            mapContainer.setOnMoveListener { }
            mapObject?.let {
                mapContainer.addMapObject(it)
                mapContainer.showLocations(
                    it.track,
                    peekMarginPx,
                    peekMarginPx,
                    null,
                )
            }
            viewModel.startMapListener()
        }

        viewModel.mapObjects.observe(viewLifecycleOwner) { mapObjects ->
            val mapContainer = viewBinding?.mapContainer ?: return@observe
            // Each emitted object is added; this observer removes none added earlier.
            mapObjects.forEach {
                mapContainer.addMapObject(it)
            }
        }

        viewModel.routeItems.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
        }

        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                RouteEvent.Idle -> Unit

                is RouteEvent.Rate -> {
                    // The dialog's result comes back through onRatingResult into the view model.
                    ratingDialogs.rateRoute(
                        requireActivity(),
                        event.rating,
                        ::onRatingResult,
                    )
                }

                RouteEvent.Close -> {
                    // Close only collapses a half-expanded sheet; in any other state the event has
                    // no effect here.
                    val behavior = viewBinding?.list?.let { BottomSheetBehavior.from(it) } ?: return@observe
                    if (behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                RouteEvent.Reset -> {
                    // Touch reporting is re-armed only here; after each framing step the move
                    // listener is the empty one.
                    viewBinding?.mapContainer?.setOnMoveListener { _ ->
                        viewModel.onMapTouched()
                    }
                }

                is RouteEvent.Gratitude -> {
                    showGratitudeDialog(event)
                }
            }
        }
    }

    private fun onRatingResult(result: RouteRatingResult) {
        viewModel.onRatingResult(result)
    }

    private fun showInfoTooltip(view: View) {
        // Filled with the layer button's x and y; without a binding it stays at 0,0.
        val location = IntArray(2)
        viewBinding?.layer?.getLocationOnScreen(location)
        val anchor = Point(location[0], location[1])
        val dialog = MapTypeSwitcherDialog(requireContext(), anchor);
        dialog.show();
    }

    private fun onMapButtonClick(view: View) {
        // The progress indicator stays visible until the snapshot callback hides it.
        viewBinding?.shareProgress?.visibility = View.VISIBLE
        viewBinding?.mapContainer?.takeSnapshot { bitmap ->
            val captureView = viewBinding?.sharingRouteView?.renderToBitmap(bitmap)
            viewModel.shareRoute(captureView)
            viewBinding?.shareProgress?.visibility = View.GONE
        }
    }

    private fun showGratitudeDialog(event: RouteEvent.Gratitude) {
        // Ratings of 4 or more pick the rate-popup text and neutral image; a 3 gets the gratitude
        // message and serious image.
        val isHighRating = event.summary.rating >= 4

        val title = if (isHighRating) {
            StringsR.string.title_geo_rate_popup
        } else {
            R.string.routes_gratitude_message
        }
        val image = if (isHighRating) {
            DialogImage.CP_NEUTRAL
        } else {
            DialogImage.CP_SERIOUS
        }

        DialogBuilder(requireContext())
            .title(R.string.routes_gratitude_header)
            .subtitle(title)
            .image(image)
            .setPrimaryButton(R.string.routes_gratitude_close, TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain) { dialog, _ ->
                viewModel.onGratitudeDismissed(
                    childId,
                    viewBinding?.mapContainer?.mapTile?.name.orEmpty(),
                    event.summary,
                )
                dialog.dismiss()
            }
            .show()
    }

    // Peek height covers the list's leading items, up to 16% of the map height.
    private fun computePeekHeight(): Int {
        val binding = viewBinding ?: return 0
        val maxHeight = (binding.mapContainer.height * 0.16).toInt()
        // Starts from the list's vertical padding and adds heights of the attached children, in
        // order, until the cap is reached or no child remains.
        var peek = binding.list.paddingTop + binding.list.paddingBottom
        var idx = 0
        var child: View?
        do {
            child = binding.list.getChildAt(idx)
            idx++
            if (child != null) {
                peek += child.height
            }
        } while (child != null && peek < maxHeight)
        val peekHeight = min(peek, maxHeight)
        val behavior = BottomSheetBehavior.from(binding.list)
        behavior.peekHeight = peekHeight
        // The sheet opens half expanded at a third of its parent's height, while the peek height
        // is used once it collapses.
        behavior.halfExpandedRatio = 0.33f
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        return peekHeight
    }

    companion object Factory {
        /**
         * Passed as the two margin arguments to showLocations in both framing paths.
         */
        private val peekMarginPx = 32.dp

        /**
         * Writes the two argument keys that the lazy id properties read back.
         */
        fun newInstance(
            childId: String,
            routeId: String
        ) = RouteFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putString("ChildId", childId)
                    putString("RouteId", routeId)
                }
            }
    }
}
