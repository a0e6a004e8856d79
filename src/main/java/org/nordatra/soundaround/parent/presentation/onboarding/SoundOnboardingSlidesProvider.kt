/*
 * Builds the three onboarding slides in a fixed order and resolves their texts through the
 * resources provider on each call to buildSlides. The first two slides never change. The third
 * depends on two experiments: the minutes-unlimited flag picks its title and subtitle, and the
 * sound-stop check decides whether it shows additional info. Because the experiments are read on
 * each call, repeated calls can return different slides.
 */
package org.nordatra.soundaround.parent.presentation.onboarding

import org.nordatra.sound_around.parent.domain.experiments.SoundStopExperiment
import org.nordatra.soundaround.parent.R
import unnamed.BackgroundType
import unnamed.IllustrationType
import unnamed.MinutesUnlimitedExperiment
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.SoundAvailabilityInteractor

class SoundOnboardingSlidesProvider(
    private val resourcesProvider: ResourcesProvider,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val soundStopExperiment: SoundStopExperiment,
) {

    /**
     * Returns a new list on each call. The first two slides always have additional info hidden.
     */
    fun buildSlides(): List<SoundOnboardingViewState.SoundOnboardingSlide> {
        return buildList {
            add(
                SoundOnboardingViewState.SoundOnboardingSlide(
                    title = resourcesProvider.getString(R.string.sound_around_involvement_page1_title),
                    subtitle = resourcesProvider.getString(R.string.sound_around_involvement_page1_description),
                    illustrationType = IllustrationType.CR_RUN,
                    backgroundType = BackgroundType.BG_SCHOOL,
                    needShowAdditionalInfo = false
                )
            )
            add(
                SoundOnboardingViewState.SoundOnboardingSlide(
                    title = resourcesProvider.getString(R.string.sound_around_involvement_page2_title),
                    subtitle = resourcesProvider.getString(R.string.sound_around_involvement_page2_description),
                    illustrationType = IllustrationType.OFF,
                    backgroundType = BackgroundType.BG_IN_SCHOOL,
                    needShowAdditionalInfo = false
                )
            )
            // Title and subtitle test the same flag, so they switch together. When isActive is
            // true, the slide uses the minutes-unlimited title and subtitle. When it is false, the
            // slide uses the page-3 involvement texts. Only this slide can show additional info,
            // and only when isStopNeeded returns true.
            add(
                SoundOnboardingViewState.SoundOnboardingSlide(
                    title = resourcesProvider.getString(
                        if (minutesUnlimitedExperiment.isActive)
                            R.string.sound_around_minutes_unlimited_onboarding_title
                        else
                            R.string.sound_around_involvement_page3_title
                    ),
                    subtitle = resourcesProvider.getString(
                        if (minutesUnlimitedExperiment.isActive)
                            R.string.sound_around_minutes_unlimited_involvement_subtitle
                        else
                            R.string.sound_around_involvement_page3_description
                    ),
                    illustrationType = IllustrationType.CR_GIFT_2,
                    backgroundType = BackgroundType.NEUTRAL,
                    needShowAdditionalInfo = soundStopExperiment.isStopNeeded()
                )
            )
        }
    }

}
