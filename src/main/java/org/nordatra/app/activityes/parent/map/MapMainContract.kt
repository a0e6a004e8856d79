/*
 * Declares the MVP contract for the parent's main map screen. View lists everything a presenter
 * can tell the screen to do: map camera and pin updates, the "you here" marker, child status and
 * place info, focus button, banners, stories, SOS, calls and paywall. Presenter lists the screen
 * events the view reports, such as map lifecycle and camera callbacks, button clicks, banner and
 * Storyly callbacks, and resume. Control flows from View events into Presenter, which answers by
 * calling View methods.
 */
package org.nordatra.app.activityes.parent.map

import com.appsamurai.storyly.Story
import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.StorylyInit
import com.appsamurai.storyly.analytics.StorylyEvent

import org.nordatra.app.activityes.parent.pages.main.top.subscription.SubscriptionInfo
import org.nordatra.app.newarch.domain.model.ChildStateModel
import org.nordatra.app.newarch.model.promobanner.PromoBannerDto
import org.nordatra.app.newarch.service.pinguinator.Penguin
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child
import org.nordatra.informer.InformerModel
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.model.ScreenPoint
import org.nordatra.warnings.parent.api.model.Warning

interface MapMainContract {

    interface View: MvpView {
        // Map
        fun initMap(startLocation: MapLocation? = null)
        fun setCenter(location: MapLocation)
        fun setCenterBetweenLocations(firstLocation: MapLocation, secondLocation: MapLocation)
        fun setHistoryVisibility(isVisible: Boolean)
        fun updateMap()
        fun enableMyLocationPin()
        fun disableMyLocationPin()
        fun openOutgoingCall()
        /**
         * Returns a ScreenPoint, the type that showYouHereMarker and refreshYouHereMarker take,
         * letting a caller turn a map location into a marker position.
         */
        fun getScreenPoint(location: MapLocation): ScreenPoint
        fun showYouHereMarker(screenPoint: ScreenPoint)
        fun refreshYouHereMarker(screenPoint: ScreenPoint)
        fun hideYouHereMarker()
        fun setKeepScreenOn(setScreenOn: Boolean)
        /**
         * Takes the whole ChildLocations set, plus a flag named checkTouched for the caller to
         * set.
         */
        fun moveCameraToPosition(childLocations: ChildLocations, checkTouched: Boolean)

        fun addOrUpdatePingo(pingo: Penguin)
        /**
         * Takes no argument, unlike addOrUpdatePingo, so callers cannot pick which Penguin to
         * remove.
         */
        fun removePingo()

        //animations
        fun setWaitGeoLoaderAnimationPlaying(isPlaying: Boolean, isNewLoading: Boolean)

        // UI
        fun setTileTypeVisibility(isVisible: Boolean)
        fun addOrUpdateChildLocations(childLocations: ChildLocations)
        fun showError(errorMessage: String)
        fun setFirstDayBannerCollapsed(isCollapsed: Boolean)
        fun setFirstDayBannerVisibility(isVisible: Boolean)
        fun updatePromoBanners(bannersList: List<PromoBannerDto>)
        fun setSubscriptionBannerVisibility(isVisible: Boolean)
        /**
         * Sets the child header in one call: child, warning, approved-children count, an Int
         * energy icon and two display flags.
         */
        fun setChild(
            child: Child,
            warning: Warning,
            approvedChildrenCount: Int,
            energyIcon: Int,
            isHasChildPhone: Boolean,
            isBackButtonShow: Boolean
        )

        fun setChildPlaceStatus(
            childStateModel: ChildStateModel,
            child: Child,
            needShowTime: Boolean
        )

        fun hideInformer()
        fun showInformer(updateInformerData: InformerModel)
        fun setShieldVisibility(isVisible: Boolean)
        fun setWatchSettingsVisibility(isVisible: Boolean)
        fun setPhoneCallVisibility(isVisible: Boolean)
        fun setSosVisibility(isVisible: Boolean)
        fun setVoiceHelperIconVisibility(show: Boolean)
        fun setFocusButtonVisibility(isVisible: Boolean)
        fun setFocusButtonIcon(iconResId: Int)
        fun setFocusButtonBackground(backgroundResId: Int)
        fun startFocusButtonRotationIfNotYet()
        fun stopFocusButtonRotation()
        fun setFocusButtonEnabled(isEnable: Boolean)
        fun showFocusButtonHint()
        fun hideFocusButtonHint()
        /**
         * Three independent flags are passed together, so callers must supply the paywall decision
         * along with visibility.
         */
        fun setWaitGeoLoaderVisibility(isVisible: Boolean, isNewLoader: Boolean, shouldShowPaywall: Boolean)
        fun setChildStatus(child: Child)
        fun hideChildStatus()
        fun setSosSuccess()
        fun setSosError(t: Throwable)
        /**
         * Besides billing and subscription data, the view receives several experiment flags as
         * plain Booleans, so it gets their state without reading it itself.
         */
        fun setUser(
            billingInformation: BillingInformation,
            subscriptionInfo: SubscriptionInfo,
            child: Child,
            isUpgradeToYearExperimentActive: Boolean,
            isRedesignFirstVersionExperiment: Boolean,
            isMonthInFirstDayExperimentActive: Boolean,
            isInstallRuGmdBannerActive: Boolean,
            isPaywallBeforePersonalizationExperimentActive: Boolean
        )
        fun showInputName()
        fun showCallScreen(phone: String)
        fun showHistoryScreen(child: Child)
        fun setPromoBannerVisibility(isVisible: Boolean)
        fun animateFirstDayBanner()
        fun showBackToSchoolPopUp()
        fun showBackToSchoolPromo()
        fun hideBackToSchoolPromo()
        fun showWebPopup(url: String)
        fun showPaywall(referrer: String)
        fun showStoriesWithAttentionAnim()
        fun showStoriesWithDefaultAnim()
        fun hideStories()
        fun setupStories(storylyInit: StorylyInit)
        fun showSuccessLowBatteryPushSubscription()
        fun clickPingo(child: Child)
        fun showWatchSettingsScreen(child: Child)
        fun setChildInfoVisibility(isVisible: Boolean)
        fun showBannerContentScreen(banner: PromoBannerDto)
        fun setWatchVideoCallBtnVisibility(isVisible: Boolean)
    }

    /**
     * Bound to the View above through MvpPresenter's type parameter.
     */
    interface Presenter: MvpPresenter<View> {

        fun onMapReady(cameraPosition: CameraPos)
        fun onFocusButtonClick()
        fun onPinClick()
        fun onMapCameraMove()
        /**
         * Zoom arrives as an Int together with the camera position.
         */
        fun onMapIdle(zoom: Int, cameraPosition: CameraPos)

        /**
         * The name is nullable, so implementations have to handle a missing name.
         */
        fun onInputName(name: String?)
        fun onCallClick()
        fun onUpdate()
        fun onShowHistoryClick()
        fun onBannerClick(banner: PromoBannerDto)
        fun onBannerCloseClick(banner: PromoBannerDto)
        fun onBannerShown(banner: PromoBannerDto)
        /**
         * Storyly SDK callbacks are forwarded with the event, its story group and the story.
         */
        fun onStorylyEvent(event: StorylyEvent, storyGroup: StoryGroup, story: Story)
        fun onStorylyLoaded(groups: List<StoryGroup>)
        fun onCancelSosClick()
        fun onClickVoiceButton()
        fun onWatchSettingsClick()
        fun onAnimateEndFirstDayBanner()
        fun onRateGeoDialogShown()
        fun onCollapsedBannerActivateClick()
        fun onCloseExpandedBannerClick()
        fun onExpandedBannerActivateClick()
        fun onInstallRuGmd()
        /**
         * The view reports on resume whether the expanded and collapsed banners are currently
         * visible.
         */
        fun onResume(isExpandedBannerVisible: Boolean, isCollapsedBannerVisible: Boolean)
        fun onClickWatchVideoCall()
        fun onLoadingSwitcherClicked()
    }

}
