/*
 * Offers a fixed list of sharing durations and, when one is picked, builds a share link for it and
 * passes it with the child's details to the sharing starter. Item labels and the loading flag live
 * in a state flow, while one-shot dismiss and failure-toast signals go through a separate event
 * flow. Any failure while building or starting the share is caught by a per-click exception
 * handler, which reports it, clears loading and asks for a toast. Every analytics event carries
 * the sharing type under the "ar" key.
 */
package org.nordatra.support.geoinfo.internal.presentation.sharingchoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.support.geoinfo.R
import org.nordatra.strings.R as StringsR
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.ChildRepository2 as ChildrenUtils
import unnamed.CrashReporter
import unnamed.DeepLink
import unnamed.GeoInfoInteractor
import unnamed.PaywallNOpenInteractor as GeoInfoPaywallNOpenInteractor
import unnamed.IndexedText
import unnamed.ParentalFeatureType
import unnamed.SharingChoiceState
import unnamed.SharingMessage.ChildTime
import unnamed.SharingMessage.TimeUnit
import unnamed.SharingStarter
import unnamed.UidProvider
import unnamed.UserProvider
import unnamed.generateRandomString

internal class GeoInfoSharingChoiceViewModel(
    private val sharingType: ParentalFeatureType,
    private val interactor: GeoInfoInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val uidProvider: UidProvider,
    private val tracker: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    private val sharingStarter: SharingStarter,
    private val userProvider: UserProvider,
    private val paywallNOpenInteractor: GeoInfoPaywallNOpenInteractor,
) : ViewModel() {

    /**
     * Declaration order sets both the item index shown in the UI and the index that onItemClicked
     * resolves, so reordering entries changes which duration a row selects; seconds is the link
     * lifetime, for example WEEK gives 60*60*24*7 = 604800.
     */
    private enum class SharingDuration(
        val labelResId: Int,
        val seconds: Int,
        val analyticsName: String,
    ) {
        MINUTES(R.string.geo_info_sharing_choice_minutes, 60 * 15, "15_minutes"),
        HOUR(R.string.geo_info_sharing_choice_hour, 60 * 60, "1_hour"),
        DAY(R.string.geo_info_sharing_choice_day, 60 * 60 * 24, "1_day"),
        WEEK(R.string.geo_info_sharing_choice_week, 60 * 60 * 24 * 7, "1_week"),
    }

    /**
     * Labels are resolved once at construction, and each item's index equals its entry's position,
     * which keeps the list in step with onItemClicked.
     */
    private val mutableState = MutableStateFlow(
        SharingChoiceState(
            items = SharingDuration.entries.mapIndexed { index, duration ->
                IndexedText(index = index, text = resourcesProvider.getString(duration.labelResId))
            },
        ),
    )
    val state = mutableState.asStateFlow()

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<SharingChoiceEvent>()
    val events = mutableEvents.asSharedFlow()

    init {
        // Turned on for the whole life of the screen; only onCloseClick turns it off again.
        paywallNOpenInteractor.setEnabled(true)
        trackEvent(eventName = "geo_share_choice")
    }

    private fun trackEvent(eventName: String) {
        tracker.trackMap(
            eventName,
            mapOf(
                "ar" to sharingType.value,
            ),
            true,
            true,
        )
    }

    fun onItemClicked(index: Int) {
        // An index outside the list is ignored without tracking or loading.
        val duration = SharingDuration.entries.getOrNull(index) ?: return

        tracker.trackMap(
            "geo_share_choice_clicked",
            mapOf(
                "ar" to sharingType.value,
                "time" to duration.analyticsName,
            ),
            true,
            true,
        )

        // Loading is raised before the coroutine starts and is cleared either on the success path
        // or in the exception handler.
        mutableState.value = mutableState.value.copy(isLoading = true)

        // Covers every suspending step below, including link fetch, child lookup and sharing
        // start; it runs outside the failed coroutine, so the toast needs a fresh launch.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            CrashReporter.recordNonFatal(throwable)

            tracker.trackMap(
                "screen_share_child_geo_share_fail",
                mapOf(
                    "ar" to sharingType.value,
                    "time" to duration.analyticsName,
                ),
                true,
                true,
            )
            mutableState.value = mutableState.value.copy(isLoading = false)
            viewModelScope.launch {
                mutableEvents.emit(SharingChoiceEvent.FailedToastEvent)
            }
        }

        viewModelScope.launch(exceptionHandler) {
            val baseLink = interactor.getSharingLink(seconds = duration.seconds)
            val lang = resourcesProvider.getString(StringsR.string.lang)
            val trialId = generateRandomString()
            // Sender, language and referral parameters are appended to the base link
            val shareLink = "$baseLink&senderUid=${uidProvider.uid}&al=$lang&referral_user_id=${userProvider.get()?.id}&referral_user_uid=${uidProvider.uid}&fmksh=$trialId"
            val child = childrenUtils.getChild()
            // Loading is cleared before the sharing starter runs, so a later failure clears it a
            // second time, which changes nothing.
            mutableState.value = mutableState.value.copy(isLoading = false)
            val sharingLink = DeepLink(
                deepLink = shareLink,
            )

            // Exhaustive mapping, so a new duration entry will not compile until it gets a message
            // time unit.
            val time = when (duration) {
                SharingDuration.MINUTES -> TimeUnit.MINUTES
                SharingDuration.HOUR -> TimeUnit.HOUR
                SharingDuration.DAY -> TimeUnit.DAY
                SharingDuration.WEEK -> TimeUnit.WEEK
            }

            sharingStarter.startSharingDefault(
                link = sharingLink,
                childTime = ChildTime(
                    childName = child.name,
                    isBoy = child.isBoy(),
                    isGirl = child.isGirl(),
                    time = time,
                ),
                sharingType = sharingType,
            )

            // Dismiss is requested only after the sharing starter returns without throwing.
            mutableEvents.emit(SharingChoiceEvent.DismissEvent)
        }
    }

    fun onCancelClick() {
        // Tracks the close, then asks the screen to dismiss.
        trackEvent(eventName = "geo_share_choice_close")

        viewModelScope.launch {
            mutableEvents.emit(SharingChoiceEvent.DismissEvent)
        }
    }

    /**
     * Emits no event; it only disables the paywall interactor and tracks the close.
     */
    fun onCloseClick() {
        paywallNOpenInteractor.setEnabled(false)
        trackEvent(eventName = "screen_share_child_geo_close")
    }

    /**
     * Dismisses without any analytics event.
     */
    fun onContainerClick() {
        viewModelScope.launch {
            mutableEvents.emit(SharingChoiceEvent.DismissEvent)
        }
    }
}
