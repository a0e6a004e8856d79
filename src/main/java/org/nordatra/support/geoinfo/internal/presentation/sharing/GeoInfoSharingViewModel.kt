package org.nordatra.support.geoinfo.internal.presentation.sharing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.support.geoinfo.R
import unnamed.ChildRepository2
import unnamed.CrashReporter
import unnamed.DeepLink
import unnamed.GeoInfoInteractor
import unnamed.ParentalFeatureType
import unnamed.SharingMessage
import unnamed.SharingStarter

/**
 * The location's sharing popup (the older version of the sharing choice, with one duration): its button asks the
 * backend for a link to the selected child's location for an hour and hands it to the share sheet, then closes the
 * popup; a failed link ends the progress and says so in the subtitle. The close button closes it.
 */
internal class GeoInfoSharingViewModel(
    private val interactor: GeoInfoInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val childrenUtils: ChildRepository2,
    private val sharingStarter: SharingStarter,
    private val tracker: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        GeoInfoSharingState(
            title = resourcesProvider.getString(R.string.geo_info_sharing_title, childrenUtils.getChild().name),
            subtitle = resourcesProvider.getString(R.string.geo_info_sharing_subtitle),
            buttonLabel = resourcesProvider.getString(R.string.geo_info_sharing_button),
        )
    )
    val state = mutableState.asStateFlow()

    fun onActionClicked() {
        if (mutableState.value.isLoading) return
        tracker.trackMap(EVENT_SHARE, mapOf("ar" to SHARING_TYPE.value), true, true)
        mutableState.value = mutableState.value.copy(isLoading = true)
        val failed = CoroutineExceptionHandler { _, throwable ->
            CrashReporter.recordNonFatal(throwable)
            mutableState.value = mutableState.value.copy(
                isLoading = false,
                subtitle = resourcesProvider.getString(R.string.geo_info_sharing_choice_failed),
            )
        }
        viewModelScope.launch(failed) {
            val link = interactor.getSharingLink(seconds = SHARING_SECONDS)
            val child = childrenUtils.getChild()
            mutableState.value = mutableState.value.copy(isLoading = false)
            sharingStarter.startSharingDefault(
                link = DeepLink(deepLink = link),
                childTime = SharingMessage.ChildTime(child.name, child.isBoy(), child.isGirl(), SharingMessage.TimeUnit.HOUR),
                sharingType = SHARING_TYPE,
            )
            close()
        }
    }

    fun onCloseClicked() = close()

    fun onDismissed() {
        tracker.trackMap(EVENT_CLOSE, mapOf("ar" to SHARING_TYPE.value), true, true)
    }

    private fun close() {
        navigatorHolder.navigator?.closeDialogByTag(TAG)
    }

    companion object {
        /** The tag the popup is shown under, by which it closes. */
        const val TAG = "GeoInfoSharingFragment"
        // The hour, the texts and the events' names are a guess.
        private const val SHARING_SECONDS = 60 * 60
        private val SHARING_TYPE = ParentalFeatureType.CHILD_PIN_GEO_SHARING
        private const val EVENT_SHARE = "geo_share_clicked"
        private const val EVENT_CLOSE = "screen_share_child_geo_close"
    }
}
