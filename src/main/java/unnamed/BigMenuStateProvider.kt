/*
 * Builds the big menu's item list for the current child and exposes it as a flow that emits again
 * whenever a relevant input changes. getState joins five observed sources (live countdown, a sound
 * mode derived from the alert mode, alerted features, stop places and app stats) and hands each
 * combination to buildStateFor. buildStateFor picks a layout from the child's platform flags. The
 * child record, sound availability and the live pause flag are read synchronously at build time
 * rather than observed, so changes to them show up only on the next upstream emission.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class BigMenuStateProvider(
    private val childrenUtils: ChildRepository2,
    private val liveInteractor: RecordingController,
    private val childInfoProvider: ChildInfoProvider,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val stopPlaceProvider: StopPlaceProvider,
    private val menuAlertsInteractor: BigMenuAlertsInteractor,
    private val appStatsLabelInteractor: AppStatsLabelInteractor,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val configProvider: BuildConfigProvider,
) : StateSource {

    /**
     * Re-reads the repository on each access, but getState reads it only while wiring the flows,
     * so the observed sources stay bound to the child current at that call.
     */
    private val childId
        get() = childrenUtils.getChild().childId

    override fun getState(): Flow<BigMenuState> {

        val liveSecondsFlow = liveInteractor.getCountdownFlow().toFlow()
        val alertModeFlow = childInfoProvider.observeAlertMode(childId)
        // Only SILENT and VIBRATION set a flag; any other mode gives (false, false). The
        // distinctUntilChanged drops repeats, so switching between two such other modes emits
        // nothing.
        val soundFlow = alertModeFlow.map {
            PhoneSoundMode(silent = it == AlertMode.SILENT, vibration = it == AlertMode.VIBRATION)
        }.distinctUntilChanged()
        // combine waits until each of the five sources has emitted once, then calls buildStateFor
        // with the latest value of each on every new emission. Nulls are stripped and duplicates
        // collapsed in the alerted features, and a state equal to the previous one is dropped.
        return combine(
            liveSecondsFlow,
            soundFlow,
            menuAlertsInteractor.observeAlertedFeatures(childId).map { it.filterNotNull().toSet() },
            stopPlaceProvider.observeStopPlaces(childId),
            appStatsLabelInteractor.observeAppStats(),
            ::buildStateFor
        ).distinctUntilChanged()
    }

    private fun buildAndroidState(
        liveSecondsLeft: Int,
        phoneSoundMode: PhoneSoundMode,
        isSoundAroundAlerted: Boolean,
        isPlacesAlerted: Boolean,
        stopPlacesCount: Int,
        appStatsInfo: AppStatsInfo?,
    ): BigMenuState {
        // Read on every rebuild, not observed.
        val isSoundUnavailable = soundAvailabilityInteractor.availability() == UiState.Error
        // With sound available the layout is Live, Sound, AppStats; without it, Live is replaced
        // by a Stops item placed after Sound. AppStats fields are null when no stats have arrived.
        val list = if (!isSoundUnavailable) {
            listOf(
                buildLiveAlertItem(liveSecondsLeft, isSoundAroundAlerted),
                buildSoundItem(phoneSoundMode),
                BigMenuItem.AppStats(
                    todaySeconds = appStatsInfo?.seconds,
                    todayAppsLaunches = appStatsInfo?.count,
                )
            )
        } else {
            listOf(
                buildSoundItem(phoneSoundMode),
                BigMenuItem.Stops(isPlacesAlerted, stopPlacesCount),
                BigMenuItem.AppStats(
                    todaySeconds = appStatsInfo?.seconds,
                    todayAppsLaunches = appStatsInfo?.count,
                )
            )
        }
        return BigMenuState(list)
    }

    /**
     * Used only by the watch layouts; alert and pause are fixed to false here.
     */
    private fun buildLiveItem(secondsLeft: Int): BigMenuItem {
        return BigMenuItem.Live(
            isAlerted = false,
            alertSecondsLeft = secondsLeft,
            isPaused = false,
            false,
        )
    }

    /**
     * Fallback layout, including iOS children without MDM; Stops is built without an alert flag.
     */
    private fun buildSoundAndStopsState(phoneSound: PhoneSoundMode, stopsCount: Int): BigMenuState {
        val list = listOf(
            buildSoundItem(phoneSound),
            BigMenuItem.Stops(count = stopsCount)
        )

        return BigMenuState(list)
    }

    private fun buildIosState(
        phoneSoundMode: PhoneSoundMode,
        stopsCount: Int,
        appStatsInfo: AppStatsInfo?
    ): BigMenuState {
        val list = listOf(
            buildSoundItem(phoneSoundMode),
            BigMenuItem.Stops(count = stopsCount),
            BigMenuItem.AppStats(
                todaySeconds = appStatsInfo?.seconds,
                todayAppsLaunches = appStatsInfo?.count,
            )
        )
        return BigMenuState(list)
    }

    private fun buildSoundItem(phoneSound: PhoneSoundMode): BigMenuItem {
        return BigMenuItem.Sound(phoneSound.silent, phoneSound.vibration)
    }

    /**
     * isPaused comes from the controller at build time, so a pause change appears only when
     * another source emits.
     */
    private fun buildLiveAlertItem(secondsLeft: Int, isAlerted: Boolean): BigMenuItem {
        return BigMenuItem.Live(
            isAlerted = isAlerted,
            alertSecondsLeft = secondsLeft,
            isPaused = liveInteractor.isPaused,
            false,
        )
    }

    /**
     * Branch order matters: isAndroid wins over isWatch, which wins over the iOS+MDM check. Only
     * the size of the stop place list is used.
     */
    private fun buildStateFor(
        liveSecondsLeft: Int,
        phoneSoundMode: PhoneSoundMode,
        alertedFeatures: Set<AroundMode>,
        stopPlaces: List<FeatureSource.FeatureRecord>,
        appStatsInfo: AppStatsInfo?,
    ): BigMenuState {
        val child = childrenUtils.getChild()
        val isStopPlacesAlerted = alertedFeatures.contains(AroundMode.PLACES)
        val isSoundAroundAlerted = alertedFeatures.contains(AroundMode.SOUND_AROUND)
        return if (child.isAndroid) {
            buildAndroidState(
                liveSecondsLeft,
                phoneSoundMode,
                isSoundAroundAlerted,
                isStopPlacesAlerted,
                stopPlacesCount = stopPlaces.size,
                appStatsInfo
            )
        } else if (child.isWatch) {
            buildWatchState(
                isStopPlacesAlerted,
                stopPlaces.size,
                liveSecondsLeft,
            )
        } else if (child.isIOS && mdmFeatureProvider.isMdmEnabled) {
            buildIosState(phoneSoundMode, stopPlaces.size, appStatsInfo)
        } else {
            buildSoundAndStopsState(phoneSoundMode, stopPlaces.size)
        }
    }

    private fun buildWatchState(
        isStopPlacesAlerted: Boolean,
        stopPlacesCount: Int,
        liveSecondsLeft: Int,
    ): BigMenuState {
        // Same availability check as the Android layout, inverted.
        val isSoundAvailable = soundAvailabilityInteractor.availability() != UiState.Error

        val child = childrenUtils.getChild()
        val videoPossibility = child.videoCallsPossibility

        // Blocks video only in non-release builds and only for that one protocol value.
        val videoCallsBlocked = !configProvider.isRelease && child.videoCallsProtocol == "jufeng"

        // All three must hold: the child is active, video is SUPPORT, and the build does not block
        // it.
        val canVideoCall = childrenUtils.isActive() && videoPossibility == VideoCallsPossibility.SUPPORT && !videoCallsBlocked
        // Outcomes: available and can call gives Live, Stops, Hint; unavailable and can call gives
        // Tip, Stops; unavailable and cannot call gives Hint, Stops; available and cannot call
        // gives Live, Stops.
        val list = if (isSoundAvailable && canVideoCall) {
            listOf(
                buildLiveItem(liveSecondsLeft),
                BigMenuItem.Stops(isStopPlacesAlerted, stopPlacesCount),
                BigMenuItem.Hint
            )
        } else if (!isSoundAvailable && canVideoCall) {
            listOf(
                BigMenuItem.Tip,
                BigMenuItem.Stops(isStopPlacesAlerted, stopPlacesCount)
            )
        } else if (!isSoundAvailable) {
            listOf(
                BigMenuItem.Hint,
                BigMenuItem.Stops(isStopPlacesAlerted, stopPlacesCount)
            )
        } else {
            listOf(
                buildLiveItem(liveSecondsLeft),
                BigMenuItem.Stops(isStopPlacesAlerted, stopPlacesCount)
            )
        }
        return BigMenuState(list)

    }
}
