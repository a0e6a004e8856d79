/*
 * Builds the text of a pre-paywall screen for one child and one safe zone, and passes the user's
 * paywall tap and the paywall result to the screen as one-off effects. Calling onCreate loads the
 * child and the place and publishes a PrepaywallState through state. Until then, or if either
 * lookup fails, state keeps the default PrepaywallState. The paywall interactor's isEnabled flag
 * is set in init and cleared in onCleared, so it is on for the view model's whole life.
 */
package org.nordatra.places.presentation.screen.prepaywall

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.nordatra.places.R
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.BaseViewModel
import unnamed.ChildSafeZoneArgs
import unnamed.CloseResult
import unnamed.PaywallNOpenInteractor
import unnamed.PrepaywallState
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneSource
import unnamed.getChildDisplayName
import unnamed.logEventWithParams

class PrepaywallViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val safeZoneInteractor: SafeZoneInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val params: ChildSafeZoneArgs,
    private val resourcesProvider: ResourcesProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
) : BaseViewModel() {

    private val mutableState = MutableStateFlow(PrepaywallState())
    /**
     * With no replay or buffer, emit waits until current collectors take the effect, and an effect
     * emitted while nothing collects is dropped.
     */
    private val mutableEffect = MutableSharedFlow<PrepaywallEffect>()
    val state = mutableState.asStateFlow()
    val effect = mutableEffect.asSharedFlow()

    init {
        paywallNOpenInteractor.isEnabled = true
    }

    private suspend fun process() {
        // When the child is missing, a sync is forced and the lookup is tried once more; if the
        // child is still missing, this returns and the state stays at its default.
        val child = childrenInteractor.getChild(params.childId) ?: run {
            try {
                childrenInteractor.forceUpdateSync()
            } catch (e: Exception) {
                // Failure is ignored; the lookup is retried below
            }
            childrenInteractor.getChild(params.childId) ?: return
        }
        // A missing place also ends processing and leaves the default state.
        val safeZone = safeZoneInteractor.getPlaceById(params.safeZoneId) ?: return

        val childName = child.getChildDisplayName(resourcesProvider)
        // The previous state is ignored and a fresh PrepaywallState replaces it. Only the
        // notification title is formatted with the child name and zone name; the notification
        // subtitle takes no arguments.
        mutableState.update {
            val titlePrefix = if (child.isBoy) {
                R.string.places_prepaywall_push_title_male
            } else {
                R.string.places_prepaywall_push_title_female
            }
            val subtitlePrefix = if (child.isBoy) {
                R.string.places_prepaywall_push_subtitle_male
            } else {
                R.string.places_prepaywall_push_subtitle_female
            }
            val title = resourcesProvider.getString(titlePrefix, childName, safeZone.name)
            val subTitle = resourcesProvider.getString(subtitlePrefix)

            // As an expression inside update, this when must cover every SafeZoneSource value.
            // PlaceCreate puts the zone name in the screen title and the child name in the
            // subtitle, while NotificationChange uses fixed strings.
            when (params.from) {
                SafeZoneSource.PlaceCreate -> PrepaywallState(
                    screenTitle = resourcesProvider.getString(R.string.places_prepaywall_title_add, safeZone.name),
                    screenSubtitle = resourcesProvider.getString(R.string.places_prepaywall_subtitle_add, childName),
                    pushTitle = title,
                    pushSubtitle = subTitle,
                    buttonTitle = resourcesProvider.getString(R.string.places_prepaywall_button_notification)
                )
                SafeZoneSource.NotificationChange -> PrepaywallState(
                    screenTitle = resourcesProvider.getString(R.string.places_prepaywall_title_notification),
                    screenSubtitle = resourcesProvider.getString(R.string.places_prepaywall_subtitle_notification),
                    pushTitle = title,
                    pushSubtitle = subTitle,
                    buttonTitle = resourcesProvider.getString(R.string.places_prepaywall_button_add)
                )
            }
        }
    }

    fun onCreate() {
        // Each onCreate call starts a new run of process on the injected dispatcher, so repeated
        // calls rebuild the state again.
        viewModelScope.launch(dispatcher) {
            process()
        }
    }

    fun onPaywallClicked() {
        viewModelScope.launch {
            // Each tap launches its own coroutine, so two quick taps give two analytics events and
            // two OpenSafePlaces effects, each 300 ms after its tap.
            delay(TIMEOUT_PAYWALL_TAP)
            analyticsTracker.logEventWithParams(
                "zones_monetization_screen_clicked",
                mapOf("event" to "turn_on"),
                true
            )
            mutableEffect.emit(PrepaywallEffect.OpenSafePlaces)
        }
    }

    /**
     * On a successful paywall result selects the safe zone from the screen params.
     */
    fun onSubscription(paywallResult: CloseResult) {
        // An unsuccessful close result emits nothing.
        if (paywallResult.isSuccessful) {
            viewModelScope.launch {
                mutableEffect.emit(PrepaywallEffect.Result(params.safeZoneId))
            }
        }
    }

    override fun onCleared() {
        // This undoes the flag set in init.
        paywallNOpenInteractor.isEnabled = false
    }

    companion object {
        private const val TIMEOUT_PAYWALL_TAP = 300L
    }
}
