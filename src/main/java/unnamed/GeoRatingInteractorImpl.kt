/*
 * Decides whether a geo rating popup may show for a child, from the days since the child's
 * registration and a per-child ReminderDay schedule stored in GeoShowPreferences.
 * waitForChildShown first requires that the child exists, that it has no first stop place and that
 * the magic block stage is not shown, and then compares elapsed days with the stored day.
 * markGeoPopupShown advances the schedule and stamps the show time, and isVisible reports the flag
 * it sets.
 */
package unnamed

import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.family.parent.ChildrenInteractor

internal class GeoRatingInteractorImpl(
    private val geoRatingRepository: GeoShowPreferences,
    private val childrenInteractor: ChildrenInteractor,
    private val stopPlaceProvider: StopPlaceProvider,
    private val magicBlockStageProvider: MagicBlockStageInteractorApi,
) :
    ChildVisibilityTracker {
    /**
     * Kept only in memory; waitForChildShown never sets it, so it is true only between
     * markGeoPopupShown and hideGeoPopup.
     */
    private var popupShown = false

    private fun evaluateGeoPopup(
        childId: String,
        elapsedDays: Int,
        wasShown: (Boolean) -> Unit,
    ): Boolean {
        var geoShowingDay = geoRatingRepository.getGeoShowingDay(childId)
        // Skips forward over scheduled days that have already passed, stopping at THIRTY_STEP_DAY,
        // after which matches repeat by multiples.
        while (geoShowingDay != ReminderDay.THIRTY_STEP_DAY && elapsedDays > geoShowingDay.getElapsedDays()) {
            geoShowingDay = geoShowingDay.getNextDay()
        }
        var shouldShow = true
        if (geoShowingDay.getElapsedDays() == elapsedDays || geoShowingDay.isThirtyStepDayReminder(
                elapsedDays
            )
        ) {
            Logger.tag("GEO_RATING_POPUP")
                .debug("geo popup should show")
        } else {
            // A missed day is saved as the advanced step so the next check starts from it; when a
            // day matches, the advance is not saved here.
            shouldShow = false
            Logger.tag("GEO_RATING_POPUP")
                .debug("geo popup shouldn't show")
            geoRatingRepository.setGeoShowingDay(childId, geoShowingDay)
            wasShown(false)
        }
        return shouldShow
    }

    /**
     * Matches every multiple of THIRTY_STEP_DAY's count: if that count were 30, 60 elapsed days
     * would match and 45 would not.
     */
    private fun ReminderDay.isThirtyStepDayReminder(elapsedDays: Int): Boolean =
        this == ReminderDay.THIRTY_STEP_DAY && elapsedDays % this.getElapsedDays() == 0

    override fun isVisible(): Boolean = popupShown

    /**
     * Returns true only when the popup should show. onResult is called only with false, and not at
     * all when the child is missing, a first stop place exists or the stage is shown.
     */
    override suspend fun waitForChildShown(childKey: String, onResult: (Boolean) -> Unit): Boolean {
        return withContext(Dispatchers.IO) {
            var shouldShow = false
            childrenInteractor.getChildById(childKey)?.let { child ->
                // "A stop place exists" as the first of the child's stop places is a guess.
                if (stopPlaceProvider.fetchStopPlaces(childKey).firstOrNull() == null) {
                    // isStageShown for "the magic block is shown" is a guess.
                    if (!magicBlockStageProvider.isStageShown()) {
                        val geoShowingDay = geoRatingRepository.getGeoShowingDay(childKey)

                        // Counts the days from the child's registration to now, with both times in
                        // the device's default zone.
                        val elapsedDays = TimeUtils.daysBetween(
                            TimeUtils.toZonedDateTime(
                                child.registrationTime,
                                ZoneId.systemDefault()
                            ), ZonedDateTime.now()
                        )
                        Logger.tag("GEO_RATING_POPUP")
                            .debug("elapsedDays: $elapsedDays, shouldShowDay: $geoShowingDay")
                        val lastGeoShowTime = geoRatingRepository.getGeoShowTime(childKey)
                        val geoPopupShowTime = TimeUtils.toZonedDateTime(
                            lastGeoShowTime,
                            ZoneId.systemDefault()
                        )
                        Logger.tag("GEO_RATING_POPUP")
                            .debug("last geo popup show time: $geoPopupShowTime")
                        // Holds a day count, not a flag: zero means the popup was last shown zero
                        // days ago, which blocks showing it again.
                        val isGeoPopupShownToday =
                            TimeUtils.daysBetween(geoPopupShowTime, ZonedDateTime.now())
                        if (isGeoPopupShownToday != 0) {
                            shouldShow = when {
                                elapsedDays == geoShowingDay.getElapsedDays() || geoShowingDay.isThirtyStepDayReminder(
                                    elapsedDays
                                ) -> {
                                    Logger.tag("GEO_RATING_POPUP")
                                        .debug("geo popup should show")
                                    true
                                }

                                // The stored day has passed without a match, so evaluateGeoPopup
                                // advances the schedule and may still find a later day that
                                // matches.
                                elapsedDays > geoShowingDay.getElapsedDays() -> {
                                    evaluateGeoPopup(childKey, elapsedDays, onResult)
                                }

                                else -> {
                                    Logger.tag("GEO_RATING_POPUP")
                                        .debug("geo popup shouldn't show")
                                    onResult(false)
                                    false
                                }
                            }
                        } else {
                            Logger.tag("GEO_RATING_POPUP")
                                .debug("geo popup shouldn't show")
                            onResult(false)
                        }
                    }
                }
            }

            shouldShow
        }
    }

    fun hideGeoPopup() {
        popupShown = false
    }

    internal fun markGeoPopupShown(childId: String) {
        popupShown = true
        // Moves the schedule on one step and records now as the last show time, so the same-day
        // check in waitForChildShown blocks a repeat.
        val nextGeoShowingDay = geoRatingRepository.getGeoShowingDay(childId).getNextDay()
        geoRatingRepository.setGeoShowingDay(childId, nextGeoShowingDay)
        geoRatingRepository.setGeoShowTime(childId, TimeUtils.currentMillis(ZoneId.systemDefault()))
    }

    companion object
}
