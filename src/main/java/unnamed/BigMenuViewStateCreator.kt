/*
 * Turns each entry of a BigMenuState into a BigMenuItemState carrying texts, an icon, an enabled
 * flag and an onClick lambda that opens the matching screen through one of the injected starters.
 * createItemViewStates is the public entry point. It sends each item, by subtype, to a private
 * builder and drops subtypes it does not handle. The sound-around builders are suspend functions,
 * so building must run in a coroutine. The current child is read from ChildRepository2 on every
 * access, including inside click lambdas, so a click acts on whichever child is current when it
 * fires.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import org.nordatra.menu.R
import org.nordatra.tenetds.R as TenetR

internal class BigMenuViewStateCreator(
    private val childrenUtils: ChildRepository2,
    private val statsStarter: StatisticStarter,
    private val appsUsagesStarter: WarningNavigator,
    private val placesStarter: PlacesStarter,
    private val signalStarter: SignalStarter,
    private val liveStarter: LiveStarter,
    private val phoneCallStarter: ReferrerCallback,
    private val watchVideoCallStarter: WatchVideoCallStarter,
    private val newAppStatExperiment: NewAppStatExperiment,
    private val liveInteractor: RecordingController,
    private val resourcesProvider: ResourcesProvider,
    private val appStatsLabelInteractor: AppStatsLabelInteractor,
    private val menuAlertsInteractor: BigMenuAlertsInteractor,
    private val soundAroundOpenRepository: LastSeenLiveRepository,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val watchBackCallStarter: PaywallLauncher,
) {
    /**
     * Not cached: each read goes through childrenUtils.child, so lambdas built earlier still use
     * the child that is current at click time.
     */
    private val childId: String
        get() = childrenUtils.child.childId

    private fun createCallOnWatchViewState(): BigMenuItemState {
        return BigMenuItemState(
            title = R.string.menu_redesign_call_on_watch,
            subTitle = R.string.menu_redesign_call_to_kid,
            icon = TenetR.drawable.ic_24_call,
        ).apply {
            onClick = { phoneCallStarter.onReferrerReceived(referrer = "feed") }
        }
    }

    private fun createPlacesViewState(item: BigMenuItem.Places): BigMenuItemState {
        return BigMenuItemState(
            title = R.string.menu_redesign_add,
            subTitle = R.string.menu_redesign_places_and_notifications,
            label = item.count?.takeIf { it > 0 }?.coerceAtMost(99)?.let { value ->
                runCatching {
                    // Only a positive count gets here, clamped so 150 shows as the plural for 99.
                    // If formatting throws, the error is logged and the label is empty. A null or
                    // non-positive count also ends as an empty label via orEmpty.
                    resourcesProvider.getQuantityString(
                        id = R.plurals.menu_redesign_n_places,
                        quantity = value,
                        value,
                    )
                }.getOrElse {
                    Logger.tag("NotColoredViewStateCreator").error(it, "places count = $value")
                    ""
                }
            }.orEmpty(),
            enabled = item.isEnabled,
            icon = TenetR.drawable.ic_24_place_1,
        ).apply {
            // The feature alert is marked as opened for this child before the places screen
            // starts, with no map rectangle preselected.
            onClick = {
                menuAlertsInteractor.onAlertableFeatureOpened(
                    childId = childId,
                    featureType = AroundMode.PLACES,
                )
                placesStarter.startPlaces(
                    childName = childrenUtils.name,
                    entryPoint = PlacesStarter.EntryPoint.FEED,
                    mapRectangle = null,
                )
            }
        }
    }

    /**
     * Muted wins over vibro for label and icon, while title and subtitle are the same for either.
     * This item is always built with enabled set to false.
     */
    private fun createHonkViewState(item: BigMenuItem.Honk): BigMenuItemState {
        return BigMenuItemState(
            title = when {
                item.isMuted || item.isVibro -> R.string.menu_redesign_honk_loudly
                else -> R.string.menu_redesign_honk
            },
            subTitle = when {
                item.isMuted || item.isVibro -> R.string.menu_redesign_on_kids_phone
                else -> R.string.menu_redesign_loud_signal
            },
            label = when {
                item.isMuted -> resourcesProvider.getString(R.string.menu_redesign_mutes)
                item.isVibro -> resourcesProvider.getString(R.string.menu_redesign_vibration)
                else -> ""
            },
            icon = when {
                item.isMuted -> TenetR.drawable.ic_24_sound_off
                item.isVibro -> TenetR.drawable.ic_24_phone_vibro
                else -> TenetR.drawable.ic_24_bell_on
            },
            enabled = false,
        ).apply {
            onClick = { signalStarter.start(entryPoint = "feed") }
        }
    }

    private suspend fun createSoundAroundViewState(
        activity: FragmentActivity,
        item: BigMenuItem.SoundAround
    ): BigMenuItemState {
        // A remaining time of zero selects the no-minutes label, because that branch is checked
        // before the ten-minute one; 300 seconds gives the less-than-10 label.
        val minutesExist = item.remainingSeconds != 0
        val isRemainingTimeLessThanTenMinutes = item.remainingSeconds < 600
        val isSoundAroundForChildFeatureOpened = soundAroundOpenRepository.wasSoundAroundOpened(childId)
        // Minutes are not shown while live is paused or before the feature was ever opened for
        // this child.
        val isNoNeedToShowRemainingMinutes = liveInteractor.isPaused()
            || !isSoundAroundForChildFeatureOpened

        // Hiding conditions are checked first: paused, never opened, unlimited-minutes experiment
        // or a watch child all give an empty label. Otherwise 0 seconds gives no-minutes, 1 to 599
        // gives less-than-10, and 600 or more stays empty.
        val minutesExistString = if (isNoNeedToShowRemainingMinutes
            || minutesUnlimitedExperiment.isActive()
            || childrenUtils.child.isWatch()
        ) {
            ""
        } else if (!minutesExist) {
            resourcesProvider.getString(R.string.menu_redesign_no_minutes)
        } else if (isRemainingTimeLessThanTenMinutes) {
            resourcesProvider.getString(
                R.string.menu_redesign_less_than_n_minutes,
                10,
            )
        } else {
            ""
        }

        return BigMenuItemState(
            title = getSoundAroundActionResId(isSoundAroundForChildFeatureOpened),
            subTitle = getSoundAroundSubtitleResId(),
            label = minutesExistString,
            enabled = item.isEnabled,
            icon = TenetR.drawable.ic_24_mic_on,
        ).apply {
            // A watch child is sent to the paywall launcher instead of the live screen. Every
            // other child starts live with the default promo source.
            onClick = {
                menuAlertsInteractor.onAlertableFeatureOpened(
                    childId = childId,
                    featureType = AroundMode.SOUND_AROUND,
                )
                if (childrenUtils.child.isWatch()) {
                    watchBackCallStarter.openPaywall(
                        activity = activity,
                        child = childrenUtils.child
                    )
                } else {
                    liveStarter.start(
                        activity = activity,
                        source = "feed",
                        promoSource = PromoSource.DEFAULT,
                    )
                }
            }
        }
    }

    private fun createStatsViewState(
        activity: FragmentActivity,
        item: BigMenuItem.Stats,
    ): BigMenuItemState {
        var title = R.string.menu_redesign_in_games_and_socials
        var label: String = ""
        var icon = TenetR.drawable.ic_24_gamepad
        // A missing duration becomes -1, so it falls into the new-apps branch below.
        val millis = item.durationMillis ?: -1L
        when {
            // Any remaining time from 1 ms up to a full minute is shown as a fixed 00:01, never
            // 00:00; 30,000 ms gives "00:01".
            millis in 1..ONE_MINUTE_MILLIS -> {
                label = String.format("%02d:%02d", 0, 1)
                title = R.string.menu_redesign_till_end_blocking
                icon = TenetR.drawable.ic_24_gamepad_off
            }
            // The first branch already took 1 to 60,000, so this catches zero, negatives and a
            // missing duration. In that case the label shows new apps, clamped to 99, only when
            // the count is positive.
            millis <= ONE_MINUTE_MILLIS -> {
                val newAppsCount = item.newAppsCount
                if (newAppsCount != null && newAppsCount > 0) {
                    label = resourcesProvider.getString(
                        R.string.menu_redesign_n_new_apps,
                        newAppsCount.coerceAtMost(99)
                    )
                }
            }
            else -> {
                // Hours and leftover minutes, with seconds truncated: 5,400,000 ms gives "01:30".
                // Hours are not capped, so 100 hours gives "100:00".
                label = String.format(
                    "%02d:%02d",
                    millis / ONE_HOUR_MILLIS,
                    millis % ONE_HOUR_MILLIS / ONE_MINUTE_MILLIS,
                )
                title = R.string.menu_redesign_till_end_blocking
                icon = TenetR.drawable.ic_24_gamepad_off
            }
        }

        // The title chosen above becomes the subtitle; the main title is always the see-stats
        // string.
        return BigMenuItemState(
            title = R.string.menu_redesign_see_stats,
            subTitle = title,
            label = label,
            enabled = false,
            icon = icon,
        ).apply {
            // Under the experiment, every app is marked seen before the app usage screen opens.
            // Otherwise the older stats screen starts.
            onClick = {
                if (newAppStatExperiment.matches(child = childrenUtils.child)) {
                    appStatsLabelInteractor.setAllAppsSeen()
                    appsUsagesStarter.start(
                        childName = childrenUtils.name,
                        entryPoint = "feed",
                    )
                } else {
                    statsStarter.start(
                        activity = activity,
                        entryPoint = "feed",
                        childName = childrenUtils.name,
                    )
                }
            }
        }
    }

    private fun createVideoCallViewState(activity: FragmentActivity): BigMenuItemState {
        return BigMenuItemState(
            title = R.string.menu_redesign_make_video_call,
            subTitle = R.string.menu_redesign_video_call,
            icon = TenetR.drawable.ic_24_vdeo_on,
        ).apply {
            onClick = { watchVideoCallStarter.start(activity) }
        }
    }

    /**
     * Despite its name, isOutOfMinutes is true below 600 elapsed seconds. The minutes-running
     * subtitle appears only when not paused, elapsed is 1 to 599, the feature was opened and the
     * child is not a watch. Elapsed 300 gives minutes-running; 0 or 600 gives the plain subtitle.
     */
    private suspend fun getSoundAroundSubtitleResId(): Int {
        val elapsedSeconds = liveInteractor.getElapsedSeconds()
        val isOutOfMinutes = elapsedSeconds < TEN_MINUTES
        val isRecording = elapsedSeconds > 0
        return when {
            liveInteractor.isPaused() || !isOutOfMinutes || !isRecording -> R.string.menu_redesign_sound_around
            !soundAroundOpenRepository.wasSoundAroundOpened(childId) || childrenUtils.child.isWatch() -> R.string.menu_redesign_sound_around
            else -> R.string.menu_redesign_minutes_are_running
        }
    }

    /**
     * Checks run in order: a watch child or an unopened feature gives listen. Otherwise 0 elapsed
     * gives add-minutes, other values below 600 give listen-sound-around, and 600 or more gives
     * listen. This reads elapsed seconds from the live interactor, not the item's remaining
     * seconds.
     */
    private fun getSoundAroundActionResId(wasFunctionOpened: Boolean): Int {
        val elapsedSeconds = liveInteractor.getElapsedSeconds()
        val noMinutes = elapsedSeconds == 0
        val lessTenMinutes = elapsedSeconds < TEN_MINUTES
        return when {
            childrenUtils.child.isWatch() -> R.string.menu_redesign_listen
            !wasFunctionOpened -> R.string.menu_redesign_listen
            noMinutes -> R.string.menu_redesign_add_minutes
            lessTenMinutes -> R.string.menu_redesign_listen_sound_around
            else -> R.string.menu_redesign_listen
        }
    }

    /**
     * The output keeps the order of state.items. Builders run one after another, each suspend
     * builder finishing before the next item starts.
     */
    suspend fun createItemViewStates(
        activity: FragmentActivity,
        state: BigMenuState
    ): List<BigMenuItemState> {
        val newList: MutableList<BigMenuItemState> = mutableListOf()
        state.items.forEach {
            val iState = when (it) {
                is BigMenuItem.Places -> createPlacesViewState(it)
                is BigMenuItem.Honk -> createHonkViewState(it)
                is BigMenuItem.SoundAround -> createSoundAroundViewState(activity, it)
                is BigMenuItem.Stats -> createStatsViewState(activity, it)
                is BigMenuItem.VideoCall -> createVideoCallViewState(activity)
                is BigMenuItem.CallOnWatch -> createCallOnWatchViewState()
                else -> null
            }
            // Unhandled subtypes map to null and are left out, so the result can be shorter than
            // the input.
            iState?.let(newList::add)
        }
        return newList
    }

    private companion object {
        /**
         * TEN_MINUTES is compared against seconds, whereas the two millis constants come to 60,000
         * and 3,600,000.
         */
        private const val TEN_MINUTES = 600
        private const val ONE_MINUTE_MILLIS = 60L * 1000L
        private const val ONE_HOUR_MILLIS = 60L * ONE_MINUTE_MILLIS
    }
}
