/*
 * Abstract base for the parent app's main map screen: it implements the MapMainView callbacks that
 * the presenter drives, turning each call into changes on the map container and on the views
 * returned by getContent(). Subclasses supply those views, the location icon, the height offset
 * used when fitting routes, and whether child screens or a feed are open. onViewCreated wires map
 * and button listeners to presenter methods, applies window insets and records them in
 * windowInsetsFlow, and hooks the two view stubs that later hold the upgrade shield and the promo
 * gift. Most methods return quietly when getContent() or the map container is null, so calls
 * arriving before the view exists or after it is gone change nothing. The child marker and visited
 * place requests first check the fragment stacks and hand the request back to the presenter as
 * postponed when something lies over the map.
 */
package org.nordatra.app.activityes.parent.common.map

import android.content.res.ColorStateList
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieAnimationView
import kotlin.math.pow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.app.R
import org.nordatra.app.views.MapMainPromoGiftView
import org.nordatra.app.views.MapMainUpgradeAnimatedShieldView
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.Child
import org.nordatra.app.functions.HistoryFunction
import org.nordatra.informer.InformerModel
import org.nordatra.warnings.parent.api.model.ChildWarning
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import unnamed.ArgumentDelegate
import unnamed.MarkerMapper
import unnamed.CameraPosition
import unnamed.ChatOpener
import unnamed.ChildLocationInfo
import unnamed.ChildLocations
import unnamed.ChildMarkersFeature
import unnamed.FeedStage
import unnamed.FeedStageController
import unnamed.FocusButtonType
import unnamed.FrequentPlaceMapObject
import unnamed.FrequentPlacesFeature
import unnamed.MapInformer
import unnamed.MapLocation
import unnamed.InformerScreenViews
import unnamed.MapPresenter
import unnamed.MapMainPromoGiftBinding
import unnamed.MapMainSubscriptionBanner
import unnamed.MapMainUpgradeShieldBinding
import unnamed.MapMainView
import unnamed.MapObjectTracker
import unnamed.MapPlaces
import unnamed.MapTypeSwitcherDialog
import unnamed.DialogBuilder
import unnamed.DialogImage
import unnamed.MigrationService
import org.nordatra.base.navigation.NavigatorHolder
import unnamed.FeatureToggle
import unnamed.PartnersPointMapObject
import unnamed.MarkerRenderer2
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.PermissionRouter
import unnamed.PingoMapObject
import unnamed.PingoPromoPresenter
import org.nordatra.app.newarch.service.pinguinator.Penguin
import unnamed.PlaceType
import unnamed.RatingDialogLauncher
import unnamed.SafeZoneMapObject
import unnamed.CurrentLocationObject
import unnamed.ScreenPoint
import unnamed.SosWithLiveManager
import unnamed.AmberAlertPointMapObject
import unnamed.MarkerRenderer
import unnamed.SubscriptionScreenStarter
import unnamed.SubscriptionSource
import unnamed.UserLocationFeature
import androidx.core.view.WindowInsetsCompat
import unnamed.topInset
import unnamed.applyRoundedCorners
import unnamed.doOnApplyWindowInsets
import unnamed.dpToPx
import unnamed.getLocalizedString
import unnamed.getMapStyleIcon
import unnamed.isRtl
import unnamed.showToast
import unnamed.setDebouncedClickListener

/**
 * Базовый фрагмент главного экрана с картой
 *
 * @param V вью фрагмента, которая реализует методы для отображения данных
 * @param P презентер фрагмента
 */
abstract class BaseMapMainFragment<V : MapMainView, P : MapPresenter<V>> : BaseMvpFragment<V, P>(), MapMainView {

    /**
     * Shared sizes and the factory; as a KoinComponent the companion can resolve the feature
     * toggle without a fragment instance.
     */
    companion object : KoinComponent {
        /**
         * Public so other map screens can reuse the same 16 dp cloud offset, converted to pixels
         * once when the companion is initialized.
         */
        val cloudOffsetDp = 16.dpToPx
        /**
         * Padding in pixels passed to showLocations by showRoute and setCenterBetweenLocations.
         */
        private val padding = 50.dpToPx
        /**
         * Zoom level handed to showLocations together with the two route points.
         */
        private const val zoomForRoute = 17f

        // Read from the running graph on each call, not kept from the first graph.
        private val newUiFeature: FeatureToggle get() = get()

        /**
         * Chooses the new-UI or old-UI map fragment by the feature toggle at call time and stores
         * the child id under "ArgChildId", the key that childId reads back.
         */
        fun newInstance(childId: String): Fragment {
            val fragment = if (newUiFeature.isEnabled()) {
                org.nordatra.app.activityes.parent.newui.map.MapMainFragment()
            } else {
                org.nordatra.app.activityes.parent.oldui.map.MapMainFragment()
            }
            fragment.arguments = bundleOf("ArgChildId" to childId)
            return fragment
        }
    }

    /**
     * Built in onViewCreated around the map container; it stays null before that, so
     * showOverlayAt, showPointAt and resetMap do nothing until then.
     */
    private var informerView: MapInformer? = null

    /**
     * Set only by the stub's inflate listener and cleared in onDestroyView, so a non-null value
     * means the shield layout exists for the current view.
     */
    private var shieldView: MapMainUpgradeAnimatedShieldView? = null
    /**
     * Remembers a showUpgradeShield call made before the shield stub was inflated; the inflate
     * listener checks it and shows the shield at that moment. onDestroyView resets it, so a
     * request does not carry over to the next view.
     */
    private var shouldShowShieldManuallyAfterViewDestroyed = false

    /**
     * Assigned when the promo gift stub is inflated; resetZoom and hidePromoGift use it to start
     * and stop the gift animation.
     */
    private var promoView: MapMainPromoGiftView? = null

    /**
     * Non-null only while the map type dialog is open; both dismissMapTypeDialog and the dialog's
     * own dismiss listener clear it, and the separator click uses it to decide between opening and
     * closing.
     */
    private var mapTypeDialog: MapTypeSwitcherDialog? = null

    /**
     * Created on first access; it handles promo point taps and the pingo markers, and onStart and
     * onStop toggle its hidden state.
     */
    private val pingoPromoPresenter: PingoPromoPresenter by lazy { DefaultInstanceFactory.invoke() }

    /**
     * Receives each child location update from showChildLocations and also owns the first-launch
     * hint and the buildings visibility.
     */
    private val mapObjectTracker = MapObjectTracker()
    private val feedStageController: FeedStageController by inject()
    private val ratingLauncher: RatingDialogLauncher by inject()

    /**
     * Read from the arguments set by newInstance; requireNotNull throws IllegalArgumentException
     * if the fragment was created without "ArgChildId".
     */
    protected val childId: String by ArgumentDelegate { fragment: Fragment, _ ->
        requireNotNull(fragment.arguments?.getString("ArgChildId"))
    }

    private val navigatorHolder: NavigatorHolder by inject()
    private val informerManager: SosWithLiveManager by inject()
    private val chatOpener: ChatOpener by inject()
    private val paywallsStarter: PaywallsStarter by inject()
    private val permissionRouter: PermissionRouter by inject()
    private val migrationService: MigrationService by inject()
    private val resourcesProvider: ResourcesProvider by inject()

    /**
     * Starts as null and receives each insets object from the listener in onViewCreated, so
     * subclasses can collect the latest insets; collectors see null until the first insets pass.
     */
    protected val windowInsetsFlow = MutableStateFlow<WindowInsetsCompat?>(null)

    /**
     * Set by the presenter through setFocusButtonType and read by subclasses via
     * getFocusButtonType; NORMAL until the presenter sets it.
     */
    private var focusButtonType: FocusButtonType = FocusButtonType.NORMAL

    /**
     * Vertical offset in pixels handed to showLocations; returning null makes showRoute and
     * setCenterBetweenLocations skip the camera change entirely.
     */
    protected abstract fun getHeightOffset(): Int?

    /**
     * Получение разметки контента фрагмента, для вызова методов работы с UI
     */
    abstract fun getContent(): InformerScreenViews?

    abstract override val presenter: P

    /**
     * When true, showChildMarker postpones the marker instead of starting the rating flow.
     */
    protected abstract fun hasChildFragments(): Boolean
    /**
     * When true, showVisitedPlace postpones the frequent place dialog.
     */
    protected abstract fun hasVisibleFeed(): Boolean

    open fun isFeedEnabled() = false

    /**
     * Forwards straight to the presenter; onReselected uses this unthrottled path, while
     * onOverlayClosed goes through refreshFeedThrottled.
     */
    fun refreshFeed() {
        presenter.refreshFeed()
    }

    /** The parent screen's map tab picked again while the map shows: the map refreshes its feed. */
    open fun onReselected() = refreshFeed()

    /** The parent screen closes what lies over the map (its map type dialog). */
    open fun showTaskList() = dismissMapTypeDialog()

    /** A paywall or popup over the parent screen closed: the feed is refreshed (throttled). */
    open fun onOverlayClosed() = refreshFeedThrottled()

    open fun refreshFeedThrottled() {
        presenter.refreshFeedThrottled()
    }

    /**
     * Hook for the map container's click listener set in onViewCreated; the base does nothing.
     */
    protected open fun onMapClick() {}

    protected fun getFocusButtonType(): FocusButtonType {
        return focusButtonType
    }

    /**
     * Subclass-provided location button; the loader, icon, background, enabled state and rotation
     * animation calls all target it and do nothing when it is null.
     */
    protected abstract fun getLocationIcon(): ImageView?

    private fun dismissMapTypeDialog() {
        // Clears the reference after dismissing so the next separator click opens a new dialog
        // instead of trying to close this one.
        mapTypeDialog?.let {
            it.dismiss()
            mapTypeDialog = null
        }
    }

    // Диалог выбора типа карты показывается рядом с кнопкой
    private fun showMapTypeDialog() {
        // Screen coordinates of the separator anchor the dialog; when content or separator is
        // missing the array keeps its zeros and the dialog receives the point (0, 0).
        val location = IntArray(2)
        getContent()?.separatorView?.getLocationOnScreen(location)
        val point = Point(location[0], location[1])
        mapTypeDialog = MapTypeSwitcherDialog(requireContext(), point).also { it.show() }
        // Resetting the field on dismiss covers dialogs closed by the user, which do not pass
        // through dismissMapTypeDialog.
        mapTypeDialog?.setOnDismissListener { mapTypeDialog = null }
    }

    /**
     * Treats the screen point as relative to the view and checks it against the view's size with
     * inclusive edges; for a 1080 x 1920 view, (1080, 0) counts as inside while (-1, 500) does
     * not.
     */
    private fun isPointInside(touchedHighlightedView: View, mapObjectScreenPosition: ScreenPoint): Boolean {
        val x = mapObjectScreenPosition.x
        val y = mapObjectScreenPosition.y

        val withInXBounds = x >= 0 && x <= touchedHighlightedView.width
        val withInYBounds = y >= 0 && y <= touchedHighlightedView.height

        return withInXBounds && withInYBounds
    }

    override fun setSearchBarVisible(isVisible: Boolean) {
        getContent()?.closeButton?.isVisible = isVisible
    }

    override fun setBackground2(backgroundResId: Int) {
        getLocationIcon()?.setBackgroundResource(backgroundResId)
    }

    override fun setIcon(iconResId: Int) {
        getLocationIcon()?.setImageResource(iconResId)
    }

    override fun showOverlayAt(screenPoint: ScreenPoint) {
        informerView?.showOverlay(screenPoint)
    }

    override fun showPointAt(screenPoint: ScreenPoint) {
        informerView?.showPoint(screenPoint)
    }

    override fun resetMap() {
        informerView?.hide()
    }

    override fun setCloudVisible(isVisible: Boolean) {
        getContent()?.stubView?.isVisible = isVisible
    }

    override fun setFocusButtonVisible(isVisible: Boolean) {
        getContent()?.statusImage?.isVisible = isVisible
    }

    /**
     * Shows or hides childInfoView and sets the map padding to match: hidden clears the padding,
     * shown pads the map so the region beside and above the panel stays the visible map area.
     */
    override fun setZonesVisible(isVisible: Boolean) {
        val content = getContent() ?: return
        content.childInfoView.isVisible = isVisible
        if (!isVisible) {
            content.mapContainer.setMapPadding()
        } else {
            // A zero top or width means the panel has not been laid out yet, so the padding is
            // computed in a post, after the next layout, instead of from zero sizes.
            if (content.childInfoView.top == 0 || content.childInfoView.width == 0) {
                content.childInfoView.post { showAllZonesOnTheMap(content) }
            } else {
                showAllZonesOnTheMap(content)
            }
        }
    }

    private fun showAllZonesOnTheMap(content: InformerScreenViews) {
        // Example: a 1080 px wide layout and a 1000 px wide panel give 40 px on each side; a 2000
        // px tall layout with the panel's top at 1500 gives 500 px, used for both top and bottom.
        val horizontalPadding = (content.contentLayout.width - content.childInfoView.width) / 2
        val verticalPadding = content.contentLayout.height - content.childInfoView.top

        content.mapContainer.setMapPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
    }

    override fun setSafeZonesVisible(isVisible: Boolean) {
        getContent()?.separatorView?.isVisible = isVisible
    }

    override fun setLoading(isVisible: Boolean) {
        getContent()?.tooltipView?.isVisible = isVisible
    }

    /**
     * Plays or pauses the Lottie animation, then reveals it with its background if it is
     * INVISIBLE; a GONE animation view is left hidden.
     */
    override fun setPlaying(isPlaying: Boolean) {
        val content = getContent()
        content?.lottieView?.let { setLottiePlaying(it, isPlaying) }
        if (content != null && content.lottieView.visibility == View.INVISIBLE) {
            content.lottieView.isVisible = true
            content.backgroundView.isVisible = true
        }
    }

    /**
     * Changes the animation only when its running state differs from the request, so repeated
     * calls neither restart nor re-pause it.
     */
    private fun setLottiePlaying(animationView: LottieAnimationView, isPlaying: Boolean) {
        if (isPlaying && !animationView.isAnimating) {
            animationView.playAnimation()
        } else if (!isPlaying && animationView.isAnimating) {
            animationView.pauseAnimation()
        }
    }

    override fun setLoaderVisible(isVisible: Boolean) {
        getLocationIcon()?.isVisible = isVisible
    }

    override fun setFocusButtonEnable(isEnable: Boolean) {
        getLocationIcon()?.isEnabled = isEnable
    }

    /**
     * The mirroring is applied on every call in RTL layouts, hidden or shown, and is not undone in
     * LTR.
     */
    override fun setVisibleMarker(isVisible: Boolean) {
        // Для RTL кнопка назад зеркалится
        if (isRtl()) {
            getContent()?.emptyView?.rotationY = 180f
        }
        getContent()?.emptyView?.isVisible = isVisible
    }

    /**
     * With a start location the camera opens on it at zoom 16; without one a null position goes to
     * the container. Once the map is ready the presenter gets the camera position and the map
     * location under the screen's top-left corner (0, 0).
     */
    override fun startFromLocation(startLocation: MapLocation?) {
        val cameraPosition = startLocation?.let {
            CameraPosition(it, 16f)
        }

        getContent()?.mapContainer?.let { container ->
            container.initialize(
                viewLifecycleOwner.lifecycle,
                listOf(
                    MarkerMapper(),
                    ChildMarkersFeature(resourcesProvider),
                    CurrentLocationObject(requireContext()),
                    FrequentPlacesFeature(requireContext()),
                    UserLocationFeature(),
                    MarkerRenderer2(),
                    MarkerRenderer()
                ),
                cameraPosition
            ) { mapInstance ->
                presenter.onMapInitialized(mapInstance.getCameraPosition(), mapInstance.fromScreenPoint(0, 0))
            }
        }

        getContent()?.mapContainer?.apply {

            // Routing is by id first, then by type: the two fixed ids match the child marker added
            // in showChildLocations and the promo point, so those objects reach their handlers
            // whatever their class. Other object types fall through and are ignored.
            setOnObjectClickListener { mapObject ->
                when {
                    mapObject.id == "map_main_pingo" -> presenter.onPingoClick()
                    mapObject.id == "pingo_promo_point" -> pingoPromoPresenter.onPingoTapped()
                    // Safe zone ids are created from Long values in showSafeZones, which is why
                    // they parse back with toLong here.
                    mapObject is SafeZoneMapObject -> presenter.onSafeZoneClick(
                        mapObject.id.toLong(),
                        mapObject.isNotify
                    )
                    mapObject is FrequentPlaceMapObject -> presenter.onFrequentPlaceClick(
                        mapObject.id,
                        mapObject.location,
                        mapObject.frequency
                    )
                    mapObject is PartnersPointMapObject -> presenter.onPartnersPointClick(mapObject)
                    mapObject is AmberAlertPointMapObject -> presenter.onAmberAlertPointClick(mapObject)
                    else -> {}
                }
            }
        }
    }

    /**
     * Fits both points on screen after moving them south by a zoom-dependent amount; missing
     * content, height offset or current zoom leaves the camera where it is.
     */
    override fun showRoute(firstLocation: MapLocation, secondLocation: MapLocation) {
        val content = getContent() ?: return
        val offset = getHeightOffset() ?: return
        val zoom = content.mapContainer.zoomLevel ?: return
        // Смещение по широте зависит от текущего зума
        val latitudeOffset = (2f.pow(16.0f - zoom) - 1) * 0.0025
        content.mapContainer.showLocations(
            listOf(
                firstLocation.copy(latitude = firstLocation.latitude - latitudeOffset),
                secondLocation.copy(latitude = secondLocation.latitude - latitudeOffset),
            ),
            offset,
            padding,
            zoomForRoute,
        )
    }

    /**
     * Same fit as showRoute but with the points unchanged; the presenter is told afterwards only
     * when withCloudPopupOffset is true.
     */
    override fun setCenterBetweenLocations(
        firstLocation: MapLocation,
        secondLocation: MapLocation,
        withCloudPopupOffset: Boolean
    ) {
        val content = getContent() ?: return
        val offset = getHeightOffset() ?: return
        content.mapContainer.showLocations(
            listOf(
                firstLocation,
                secondLocation,
            ),
            offset,
            padding,
            zoomForRoute,
        )
        if (withCloudPopupOffset) presenter.onCenteredBetweenLocations(firstLocation, secondLocation)
    }

    override fun setKeepScreenOn(setScreenOn: Boolean) {
        view?.keepScreenOn = setScreenOn
    }

    override fun showEmptyState() {
        informerManager.hide(childFragmentManager)
        getContent()?.iconImage?.isVisible = false
    }

    /**
     * Runs the rating dialog flow for the child only when the map is the screen in front; each
     * check below that finds something over the map tells the presenter to postpone and stops.
     */
    override fun showChildMarker(childId: String, location: MapLocation) {
        // The navigator's top fragment counts as a previous screen unless it is itself a map
        // fragment; a null navigator or top fragment yields an empty list.
        val previousScreens = listOfNotNull(
            navigatorHolder.navigator?.topFragment
                .let { if (it is BaseMapMainFragment<*, *>) null else it }
        )
        if (previousScreens.isNotEmpty()) {
            presenter.onChildMarkerPostponed()
            return
        }

        if (hasChildFragments()) {
            presenter.onChildMarkerPostponed()
            return
        }

        // The map fragment must be the last fragment in its parent manager, otherwise another
        // fragment was added after it.
        val parentFragments = parentFragmentManager.fragments
        if (parentFragments.lastOrNull() !is BaseMapMainFragment<*, *>) {
            presenter.onChildMarkerPostponed()
            return
        }

        // Any sibling fragment other than a map fragment that hosts children of its own means some
        // nested screen is open.
        val otherFragments = parentFragments
            .filter { it !is BaseMapMainFragment<*, *> }
            .any { item -> item.childFragmentManager.fragments.isNotEmpty() }
        if (otherFragments) {
            presenter.onChildMarkerPostponed()
            return
        }

        // В контейнере ленты всегда есть один фрагмент
        val hasOpenedChildScreens = childFragmentManager.fragments.any {
            val nestedFragments = it.childFragmentManager.fragments
            when (it.id) {
                R.id.feedContainer -> nestedFragments.size > 1
                else -> nestedFragments.isNotEmpty()
            }
        }
        if (hasOpenedChildScreens) {
            presenter.onChildMarkerPostponed()
            return
        }

        // When the rating launcher runs the first callback the map centers on the child with the
        // cloud offset; the second passes the dialog result to the presenter.
        ratingLauncher.start(
            requireActivity(),
            childId,
            { setCenter(location, true) },
            { presenter.onRatingDialogResult(it) }
        )
    }

    /**
     * Keeps retryView's height equal to the placeholder banner's, so views tied to it move down by
     * the banner height while it shows and back up when it hides.
     */
    override fun setSubscriptionLoading(isVisible: Boolean) {
        Timber.tag("SubscriptionBanner")
            .d("\u043e\u0442\u0440\u0430\u0431\u043e\u0442\u0430\u043b isVisible = %s", isVisible)
        getContent()?.childInfoView?.refresh()
        // The panel refresh above runs on every call, but the layout work is skipped when the
        // visibility already matches.
        if (getContent()?.placeholderView?.isVisible == isVisible) return
        getContent()?.placeholderView?.isVisible = isVisible
        if (isVisible) {
            // Measured with unspecified specs because the height is needed now, before the next
            // layout pass; if no height is available the spacer keeps its old size.
            getContent()?.placeholderView?.measure(0, 0)
            val bannerHeight = getContent()?.placeholderView?.measuredHeight
            if (bannerHeight != null) {
                getContent()?.retryView?.updateLayoutParams {
                    height = bannerHeight
                }
            }
        } else {
            getContent()?.retryView?.updateLayoutParams {
                height = 0
            }
        }
    }

    /**
     * Runs after the promo fragment transaction commits: gives loaderView the promo banner's
     * measured height and slides both in from the top together.
     */
    private fun measureAndShowPromoBanner() {
        val content = getContent() ?: return
        content.spinnerView.measure(0, 0)
        val measuredHeight = content.spinnerView.measuredHeight
        content.loaderView.updateLayoutParams {
            height = measuredHeight
        }
        // The delayed transition must start before the visibility changes below so it captures the
        // old bounds to animate from.
        TransitionManager.beginDelayedTransition(
            content.root,
            TransitionSet()
                .addTransition(ChangeBounds())
                .addTransition(
                    Slide(Gravity.TOP)
                        .addTarget(content.spinnerView)
                        .addTarget(content.loaderView)
                )
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
        )

        content.spinnerView.isVisible = true
        content.loaderView.isVisible = true
    }

    /**
     * The first visible request adds the paywall promo fragment under the tag "promoBannerStub"
     * and reveals it once committed; later requests find that tag and animate the banner and its
     * spacer in or out.
     */
    override fun setPromoBannerVisible(isVisible: Boolean) {
        val fragment = childFragmentManager.findFragmentByTag("promoBannerStub")
        if (fragment == null && isVisible) {
            val promoFragment = paywallsStarter.createPromoFragment("banner", "promo_action")
            childFragmentManager.beginTransaction()
                .replace(R.id.mapMainPromoBannerRoot, promoFragment.get(), "promoBannerStub")
                .runOnCommit { measureAndShowPromoBanner() }
                .commit()
        } else {
            // Reached for a hide with no fragment, or any request with an existing fragment;
            // without both content and fragment only spinnerView is toggled, with no animation and
            // loaderView left as it is.
            val content = getContent()
            if (content != null && fragment != null) {
                TransitionManager.beginDelayedTransition(
                    content.root,
                    TransitionSet()
                        .addTransition(ChangeBounds())
                        .addTransition(
                            Slide(Gravity.TOP)
                                .addTarget(content.loaderView)
                                .addTarget(content.spinnerView)
                        )
                        .setOrdering(TransitionSet.ORDERING_TOGETHER)
                )
                content.spinnerView.isVisible = isVisible
                content.loaderView.isVisible = isVisible
            } else {
                content?.spinnerView?.isVisible = isVisible
            }
        }
    }

    /**
     * Chooses one of three banner forms: the migration banner when the flag is set, else a titled
     * text banner, else an image banner; a null banner with the flag off leaves the banner views
     * as they were.
     */
    override fun setSubscriptionBanner(
        subscriptionBanner: MapMainSubscriptionBanner?,
        shouldShowInstallRuGmdBanner: Boolean
    ) {
        if (shouldShowInstallRuGmdBanner) {
            getContent()?.badgeView?.isVisible = false
            getContent()?.rippleView?.isVisible = true

            val colorInt = ContextCompat.getColor(requireContext(), org.nordatra.tenetds.R.color.saturate_r_500)
            getContent()?.headerView?.setBackgroundColor(colorInt)

            // Texts from the migration service take precedence; when it returns null, the built-in
            // migration strings are used.
            val migrationData = migrationService.getBannerTexts()
            if (migrationData == null) {
                getContent()?.buttonText?.text =
                    getString(org.nordatra.migratetorugmd.impl.R.string.install_ru_gmd_banner_button)
                getContent()?.subtitleText?.text =
                    getString(org.nordatra.migratetorugmd.impl.R.string.install_ru_gmd_banner_text)
            } else {
                getContent()?.buttonText?.text = migrationData.buttonText
                getContent()?.subtitleText?.text = migrationData.text
            }
            // Only the horizontal padding is replaced with 12 dp; the vertical values are taken
            // from the view's current total padding.
            getContent()?.let { content ->
                content.buttonText.setPaddingRelative(
                    12.dpToPx,
                    content.buttonText.totalPaddingTop,
                    12.dpToPx,
                    content.buttonText.totalPaddingBottom
                )
            }

            getContent()?.buttonText?.setDebouncedClickListener {
                presenter.onInstallRuGmdClick()
            }
        } else if (subscriptionBanner is MapMainSubscriptionBanner.Titled) {
            getContent()?.badgeView?.isVisible = false
            getContent()?.let { content ->
                content.rippleView.isVisible = true
                // Falls back to a localized default when the banner gives no button text.
                val message = subscriptionBanner.buttonText
                    ?: requireContext().getLocalizedString(org.nordatra.strings.R.string.promo_07)
                val secondaryColor = ContextCompat.getColor(requireContext(), org.nordatra.tenetds.R.color.primary_500)
                getContent()?.headerView?.setBackgroundColor(secondaryColor)

                // Text is assigned only when it differs, so repeated banner updates with the same
                // content do not reset the views.
                if (message != content.buttonText.text) {
                    content.buttonText.text = message
                }
                content.buttonText.setDebouncedClickListener {
                    subscriptionBanner.onClick()
                }
                // Example: text "Upgrade" with subtitle "7 days" becomes "Upgrade\n7 days"; a null
                // or empty subtitle leaves the text as it is.
                var newText = subscriptionBanner.text
                val subtitle = subscriptionBanner.subtitle
                if (!subtitle.isNullOrEmpty()) {
                    newText = newText + "\n" + subtitle
                }
                if (newText != content.subtitleText.text) {
                    content.subtitleText.text = newText
                }
                content.progressView.isVisible = false
            }
        } else if (subscriptionBanner is MapMainSubscriptionBanner.Image) {
            getContent()?.rippleView?.isVisible = false
            getContent()?.let { content ->
                content.badgeView.isVisible = true
                content.arrowImage.setImageDrawable(subscriptionBanner.image)
                content.arrowImage.rotationY = subscriptionBanner.imageRotation
                content.titleText.text = subscriptionBanner.title
                content.captionText.text = subscriptionBanner.text
                content.badgeView.background = subscriptionBanner.background
                content.badgeView.setDebouncedClickListener {
                    subscriptionBanner.onClick()
                }
            }
        }
    }

    /**
     * A null container also stops the move when checkTouched is true, since null != false holds;
     * with checkTouched false the camera animates to zoom 16 regardless.
     */
    override fun animateToLocation(location: MapLocation, checkTouched: Boolean) {
        // Не двигаем карту, пока пользователь с ней взаимодействует
        if (checkTouched && getContent()?.mapContainer?.isUserInteracting != false) return
        getContent()?.mapContainer?.animateCamera(location.latitude, location.longitude, 16f)
    }

    /**
     * Same gating as animateToLocation, but the camera jumps to zoom 16 without animation.
     */
    override fun moveCamera(location: MapLocation, checkTouched: Boolean) {
        if (checkTouched && getContent()?.mapContainer?.isUserInteracting != false) return
        getContent()?.mapContainer?.moveCamera(location.latitude, location.longitude, 16f)
    }

    /**
     * Only the child, the warning text and the call button styling are used; locationModel takes
     * no part here.
     */
    override fun showChildWarning(
        child: Child,
        warning: ChildWarning?,
        locationModel: ChildLocationInfo.Update?,
        hasChildPhone: Boolean
    ) {
        getContent()?.childInfoView?.setChild(child, warning?.warning)
        getContent()?.logoImage?.let {
            it.setBackgroundResource(R.drawable.bg_button_green_base_circle)
            // The icon tells apart children with and without a phone; the green circle background
            // is set either way.
            it.setImageResource(if (hasChildPhone) R.drawable.ic_phone else R.drawable.ic_call_maps)
        }
    }

    /**
     * If the shield stub has not been inflated yet, the request is stored and fulfilled by the
     * inflate listener in onViewCreated.
     */
    fun showUpgradeShield() {
        val shield = shieldView
        if (shield != null) {
            shield.show()
        } else {
            shouldShowShieldManuallyAfterViewDestroyed = true
        }
    }

    override fun requestLocationPermission() {
        getContent()?.mapContainer?.setVisibleMyLocation(false)
    }

    override fun clearAnimation() {
        getLocationIcon()?.clearAnimation()
    }

    /**
     * Starts the rotation only when no animation is attached, so repeated calls do not restart it;
     * clearAnimation removes it again.
     */
    override fun startLocationIconAnimation() {
        if (getLocationIcon()?.animation == null) {
            getLocationIcon()?.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_pivot_center))
        }
    }

    override fun setCallButtonVisible(isVisible: Boolean) {
        getContent()?.logoImage?.isVisible = isVisible
    }

    /**
     * Each call asks the informer manager to show its fragment in the SOS container for this
     * child, then shows the chat icon.
     */
    override fun setHasMessages(hasNewMessages: Boolean) {
        informerManager.show(childFragmentManager, R.id.sosWithLiveContainer, childId)

        getContent()?.iconImage?.let { chatWithUnreadImageView ->
            chatWithUnreadImageView.isVisible = true
            if (hasNewMessages) {
                // Clearing the tint lets the alert drawable show its own colors; the plain chat
                // icon is tinted instead.
                chatWithUnreadImageView.imageTintList = null
                chatWithUnreadImageView.setImageResource(R.drawable.ic_24_chat_line_alert)
            } else {
                chatWithUnreadImageView.imageTintList =
                    ColorStateList.valueOf(requireContext().getColor(org.nordatra.tenetds.R.color.deep_999))
                chatWithUnreadImageView.setImageResource(org.nordatra.tenetds.R.drawable.ic_24_chat)
            }
        }
    }

    override fun startAnimation() {
        val alertToast = getContent()?.alertToastView ?: return
        alertToast.show(getString(org.nordatra.strings.R.string.sos_cancel_by_parent))
    }

    override fun showLoadingError() {
        val alertToast = getContent()?.alertToastView ?: return
        alertToast.show(getString(org.nordatra.strings.R.string.low_battery_notifications_enabled_text))
    }

    override fun showGeoInfoThanks() {
        val alertToast = getContent()?.alertToastView ?: return
        alertToast.show(getString(org.nordatra.support.geoinfo.R.string.geo_info_thanks))
    }

    /**
     * Only the pingo promo is removed here; other map objects stay.
     */
    override fun clearMarkers() {
        val map = getContent()?.mapContainer ?: return
        pingoPromoPresenter.hidePromo(map)
    }

    override fun removeMarkerCluster() {
        getContent()?.mapContainer?.setVisibleMyLocation(true)
    }

    /**
     * Centers on the place and opens a non-cancelable dialog only when nothing lies over the map
     * and no feed is visible; otherwise the presenter is told to postpone with the place data.
     */
    override fun showVisitedPlace(childName: String, placeId: Long, location: MapLocation, visitCount: Int) {
        val isPreviousScreenExist = listOfNotNull(
            navigatorHolder.navigator?.topFragment
                .let { if (it is BaseMapMainFragment<*, *>) null else it }
        ).isNotEmpty()
        val parentFragments = parentFragmentManager.fragments
        val isLastNotBaseMapMainFragment = parentFragments.lastOrNull() !is BaseMapMainFragment<*, *>
        val otherFragments = parentFragments
            .filter { it !is BaseMapMainFragment<*, *> }.any { item ->
                item.childFragmentManager.fragments.isNotEmpty()
            }

        // Each flag must be false: no foreign top fragment, no visible feed, the map is the last
        // parent fragment, and no other parent fragment holds children.
        if (!isPreviousScreenExist && !hasVisibleFeed() && !isLastNotBaseMapMainFragment && !otherFragments) {
            setCenter(location, true)
            DialogBuilder(requireContext())
                .setImage(DialogImage.CP_HAPPY_HAND_UP)
                .setTitle(getString(org.nordatra.places.R.string.frequently_visited_place_title, childName))
                .setMessage(org.nordatra.places.R.string.frequently_visited_place_message)
                .setPositiveButton(
                    org.nordatra.places.R.string.frequently_visited_place_button,
                    org.nordatra.tenetds.R.style.Widget_Tenet_Button_Mini_Primary
                ) { dialog, _ ->
                    presenter.onFrequentPlaceConfirmed(placeId.toString(), location, visitCount)
                    dialog.dismiss()
                }
                .setOnCancelListener {
                    presenter.onFrequentPlaceDialogCancelled(placeId)
                }
                .setCancelable(false)
                .show()
            // Reported right after show() returns, before the user answers the dialog.
            presenter.onFrequentPlaceDialogShown()
        } else {
            presenter.onFrequentPlacePostponed(placeId, location, visitCount)
        }
    }

    /**
     * Adds the child marker under the fixed id that the object click listener routes to
     * onPingoClick, then reports its screen position and feeds the location to the tracker.
     */
    override fun showChildLocations(childLocations: ChildLocations) {
        getContent()?.mapContainer?.addMapObject(
            PingoMapObject(
                "map_main_pingo",
                childLocations.location,
                childLocations.locationHistory,
                childLocations.avatarColor,
                childLocations.avatar,
                childLocations.statusColor,
                childLocations.statusIcon,
                childLocations.badgeColor,
                childLocations.badgeIcon,
                childLocations.batteryColor,
                childLocations.batteryIcon,
                childLocations.lastLocation.accuracy,
                childLocations.lastLocation.time,
                childLocations.isOnline,
                childLocations.routeLocations,
                childLocations.secondaryColor,
                childLocations.secondaryIcon
            )
        )

        getContent()?.mapContainer?.let { map ->
            val screenPoint = map.toScreenPoint(childLocations.location)
            // A null screen point skips the presenter update but the tracker still receives the
            // location.
            if (screenPoint != null) {
                presenter.onChildScreenPointChanged(childLocations.location, screenPoint)
            }
        }
        mapObjectTracker.onLocationChanged(childLocations.location)
    }

    /**
     * Moves the camera so the location sits above the map center when a cloud popup has to fit; if
     * either screen conversion fails nothing moves. Example: a 1000 px tall map centers 400 px
     * below the point, leaving the point 400 px above center.
     */
    override fun setCenter(location: MapLocation, withCloudPopupOffset: Boolean) {
        val content = getContent() ?: return
        var resultLocation = location
        if (withCloudPopupOffset) {
            val screenPoint = content.mapContainer.toScreenPoint(location) ?: return
            // Смещаем центр вниз, чтобы над точкой поместилось облако
            resultLocation = content.mapContainer.fromScreenPoint(
                screenPoint.x,
                screenPoint.y + (content.mapContainer.height * 0.4).toInt()
            ) ?: return
        }
        // Called without a zoom, unlike animateToLocation and moveCamera, which pass 16.
        content.mapContainer.moveCamera(resultLocation.latitude, resultLocation.longitude)
        content.mapContainer.updateMarkers()
    }

    /**
     * Removes frequent places whose ids are no longer in the list, then hands every listed place
     * to addMapObject, including those already on the map.
     */
    override fun showFrequentPlaces(frequentlyVisitedPlaces: List<MapPlaces.FrequentPlace>) {
        val map = getContent()?.mapContainer ?: return
        val oldPlaces =
            map.mapObjects.filterIsInstance<FrequentPlaceMapObject>()
        val placesToRemove =
            oldPlaces.filter { oldPlace -> !frequentlyVisitedPlaces.any { it.id == oldPlace.id.toLong() } }
        placesToRemove.forEach { removableOldPlace ->
            map.removeMapObject(removableOldPlace.id)
        }
        frequentlyVisitedPlaces.forEach { newPlace ->
            map.addMapObject(
                FrequentPlaceMapObject(
                    newPlace.id.toString(),
                    newPlace.location,
                    normalizePlaceType(newPlace.type),
                    newPlace.frequency
                )
            )
        }
    }

    // Все типы, кроме школы, показываются как часто посещаемые места
    private fun normalizePlaceType(placeType: PlaceType) =
        if (placeType != PlaceType.SCHOOL) PlaceType.FREQUENTLY_VISITED else placeType

    /**
     * Same diff as showFrequentPlaces: zones missing from the new list are removed and each listed
     * zone is passed to addMapObject.
     */
    override fun showSafeZones(safeZones: List<MapPlaces.SafeZone>) {
        val map = getContent()?.mapContainer ?: return
        val oldZones = map.mapObjects.filterIsInstance<SafeZoneMapObject>()
        val zonesToRemove = oldZones.filter { oldZone -> !safeZones.any { it.id == oldZone.id.toLong() } }
        zonesToRemove.forEach { removebleOldZone ->
            map.removeMapObject(removebleOldZone.id)
        }
        safeZones.forEach { newZone ->
            map.addMapObject(
                SafeZoneMapObject(
                    newZone.id.toString(),
                    newZone.location,
                    newZone.type,
                    0,
                    newZone.isActive
                )
            )
        }
    }

    override fun showFirstLaunch() {
        getContent()?.mapContainer?.let { map ->
            mapObjectTracker.showHint(requireContext(), map) { presenter.onHintClosed() }
        }
    }

    override fun hideFirstLaunch() {
        getContent()?.mapContainer?.let { map -> mapObjectTracker.hideHint(map) }
    }

    override fun showMessage(initialMessage: String?) {
        chatOpener.openChatWithChild(requireActivity(), "map", childId, initialMessage)
    }

    /**
     * Shows the informer and attaches the top edges of emptyView and separatorView to errorView's
     * bottom; hidePingo reattaches them to footerView.
     */
    override fun showUpdateInformer(updateInformerData: InformerModel) {
        val content = getContent() ?: return
        content.informerView.isVisible = true
        content.informerView.setData(updateInformerData)
        content.informerView.setOnButtonClickListener {
            presenter.onInformerClicked(updateInformerData, requireActivity())
        }

        // Cloning first keeps the layout's other constraints; only the two connections below
        // change when applyTo runs.
        val set = ConstraintSet()
        set.clone(content.contentLayout)
        set.connect(content.emptyView.id, ConstraintSet.TOP, content.errorView.id, ConstraintSet.BOTTOM)
        set.connect(content.separatorView.id, ConstraintSet.TOP, content.errorView.id, ConstraintSet.BOTTOM)
        set.applyTo(content.contentLayout)
    }

    /**
     * Hides the informer view and moves both tops back under footerView, reversing
     * showUpdateInformer's constraints.
     */
    override fun hidePingo() {
        val content = getContent() ?: return
        content.informerView.isVisible = false
        val set = ConstraintSet()
        set.clone(content.contentLayout)
        set.connect(content.emptyView.id, ConstraintSet.TOP, content.footerView.id, ConstraintSet.BOTTOM)
        set.connect(content.separatorView.id, ConstraintSet.TOP, content.footerView.id, ConstraintSet.BOTTOM)
        set.applyTo(content.contentLayout)
    }

    override fun showFirstHint() {
        requireContext().showToast(
            R.drawable.map_2gis_not_allowed,
            org.nordatra.strings.R.string.map_2gis_no_allowed,
            1
        )
    }

    /**
     * Only the FVP stage reaches the presenter; other stages are ignored.
     */
    override fun showCloud() {
        feedStageController.observeStage { stage ->
            when (stage) {
                FeedStage.FVP -> presenter.onFrequentPlacesStage()
                else -> {}
            }
        }
    }

    override fun setBuildingsVisible(isVisible: Boolean) {
        getContent()?.mapContainer?.let { map -> mapObjectTracker.setVisible(map, isVisible) }
    }

    /**
     * Making the stub visible inflates it the first time, and the inflate listener in
     * onViewCreated stores the gift view and starts its animation; later calls restart the
     * animation on the stored view.
     */
    override fun resetZoom() {
        getContent()?.errorStub?.isVisible = true
        promoView?.startAnimation()
    }

    override fun hidePromoGift() {
        getContent()?.errorStub?.isVisible = false
        promoView?.stopAnimation()
    }

    override fun showPromo() {
        getContent()?.mapContainer?.let { pingoPromoPresenter.showPromo(it) }
    }

    /**
     * The promo marker is added before the pingo is shown on the same map.
     */
    override fun showPingo(pingo: Penguin) {
        getContent()?.mapContainer?.let {
            pingoPromoPresenter.addMarker(it)
            pingoPromoPresenter.showPingo(pingo, it)
        }
    }

    override fun showAnotherMissingChild(child: Child) {
        getContent()?.mapContainer?.let { pingoPromoPresenter.hidePromo(it) }
    }

    override fun setFocusButtonType(focusButtonType: FocusButtonType) {
        this.focusButtonType = focusButtonType
    }

    override fun setMapStyleButtonVisible(isVisible: Boolean) {
        getContent()?.avatarImage?.isVisible = isVisible
    }

    override fun updateMapStyleIcon() {
        getContent()?.avatarImage?.setImageDrawable(getMapStyleIcon())
    }

    override fun setLocationRequestButtonVisible(isVisible: Boolean) {
        getContent()?.dividerView?.isVisible = isVisible
    }

    override fun setPermissionButtonVisible(isVisible: Boolean) {
        getContent()?.bannerView?.isVisible = isVisible
    }

    /**
     * Converts to screen coordinates and returns the point only if it falls within the map
     * container's bounds; off-screen or unconvertible locations give null.
     */
    override fun getVisibleScreenPoint(location: MapLocation): ScreenPoint? {
        val screenPoint = getContent()?.mapContainer?.toScreenPoint(location) ?: return null
        val map = getContent()?.mapContainer
        return if (map != null && isPointInside(map, screenPoint)) screenPoint else null
    }

    override fun showHistoryScreen(child: Child) {
        HistoryFunction().showFunction(requireActivity(), child, "map")
    }

    override fun showSubscriptionScreen(from: SubscriptionSource.From, child: Child) {
        SubscriptionScreenStarter(from).start(requireActivity(), child, "map")
    }

    override fun hideInformer() {
        getContent()?.informerView?.isVisible = false
    }

    override fun invalidateOverlays() {
        getContent()?.mapContainer?.invalidate()
    }

    /**
     * The animate flag is not used; the route is fitted as in showRoute.
     */
    override fun showPredictedRoute(firstLocation: MapLocation, secondLocation: MapLocation, animate: Boolean) {
        showRoute(firstLocation, secondLocation)
    }

    override fun showFrequentPlace(location: MapLocation, animate: Boolean) {
        if (animate) animateToLocation(location, false) else moveCamera(location, false)
    }

    /**
     * Returns early when the shadow already has the requested visibility; otherwise toggles it and
     * raises emptyView to 2 dp while shown, 1 dp otherwise.
     */
    override fun setVisibilityWithBanner(isVisible: Boolean, shouldShowBanner: Boolean) {
        val content = getContent()

        if (content?.shadowView?.isVisible == isVisible) return

        content?.shadowView?.isVisible = isVisible

        content?.emptyView?.elevation = if (isVisible) 2.dpToPx.toFloat() else 1.dpToPx.toFloat()
    }

    /**
     * The pingo promo is visible only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()

        pingoPromoPresenter.setHidden(false)
    }

    override fun onStop() {
        super.onStop()

        pingoPromoPresenter.setHidden(true)
    }

    override fun onResume() {
        super.onResume()
        getContent()?.childInfoView?.refresh()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        getContent()?.mapContainer?.onLowMemory()
    }

    override fun onDestroy() {
        view?.keepScreenOn = false
        super.onDestroy()
    }

    /**
     * Drops references to views of the destroyed layout and the pending shield request, so a new
     * view starts from a fresh state.
     */
    override fun onDestroyView() {
        shieldView = null
        promoView = null
        shouldShowShieldManuallyAfterViewDestroyed = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getContent()?.mapContainer?.let { container ->
            container.setOnClickListener { onMapClick() }

            // Each move sends the camera position and the location under the top-left screen
            // corner; moves where that conversion fails are not reported.
            container.setOnMoveListener { container.fromScreenPoint(0, 0)?.let { presenter.onMapMoved(container.cameraPosition, it) } }

            // The camera is read again when idle; its zoom is truncated to an Int, e.g. 15.8
            // becomes 15.
            container.setOnIdleListener {
                val camera = getContent()?.mapContainer?.cameraPosition
                    ?: return@setOnIdleListener

                presenter.onCameraIdle(camera.zoom.toInt(), camera)
            }

            container.setOnTileNotExistListener { _, mapTile ->
                presenter.onTileNotExist(mapTile)
            }
        }

        // The top inset is added to the top margins of the loader, the banner, its spacer and the
        // promo spacer so they sit below it; the insets are returned unchanged.
        view.doOnApplyWindowInsets { windowInsets ->
            val topInset = windowInsets.topInset()

            getContent()?.lottieView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The loader keeps its dimension margin from resources plus the inset.
                topMargin = resources.getDimensionPixelOffset(R.dimen.map_main_loader_animation_margin_top) + topInset
            }

            getContent()?.placeholderView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = topInset
            }

            getContent()?.retryView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = topInset
            }

            getContent()?.loaderView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = topInset
            }

            // emit is a suspend function, so it runs in the view lifecycle scope; the flow then
            // holds the latest insets.
            viewLifecycleOwner.lifecycleScope.launch {
                windowInsetsFlow.emit(windowInsets)
            }

            windowInsets
        }

        getContent()?.errorView?.applyRoundedCorners()

        getContent()?.separatorView?.setOnClickListener {
            // Toggles the dialog: an open dialog is dismissed, otherwise a new one is shown.
            mapTypeDialog?.let { dismissMapTypeDialog() } ?: showMapTypeDialog()
        }

        getContent()?.emptyView?.setOnClickListener { activity?.onBackPressed() }

        getLocationIcon()?.setOnClickListener { presenter.onLocationButtonClick() }

        getContent()?.closeButton?.setOnClickListener { presenter.onShowHistoryClick() }

        getContent()?.dividerView?.setDebouncedClickListener { presenter.onLocationRequestClick() }

        getContent()?.logoImage?.setDebouncedClickListener { presenter.onCallClick() }

        getContent()?.iconImage?.setDebouncedClickListener { presenter.onChatClick() }

        getContent()?.avatarImage?.setOnClickListener { presenter.onSubscriptionClick() }

        // Created once per view; overlay calls made before this line have no informer to act on.
        informerView = getContent()?.mapContainer?.let { mapView ->
            MapInformer(mapView)
        }

        getContent()?.bannerView?.setOnClickListener {
            permissionRouter.openSettings(requireActivity())
        }

        // Fires when the shield stub inflates; a shield requested earlier through
        // showUpgradeShield is shown at once.
        getContent()?.stubView?.setOnInflateListener { _, inflated ->
            val root = MapMainUpgradeShieldBinding.bind(inflated).root
            shieldView = root
            if (shouldShowShieldManuallyAfterViewDestroyed) {
                root.show()
            }
        }

        // Fires when the gift stub inflates, as on resetZoom; the gift animation starts as soon as
        // the view exists.
        getContent()?.errorStub?.setOnInflateListener { _, inflated ->
            val root = MapMainPromoGiftBinding.bind(inflated).root
            promoView = root
            root.startAnimation()
        }
    }
}
