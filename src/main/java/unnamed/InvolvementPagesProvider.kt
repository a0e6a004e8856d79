/*
 * Builds three involvement onboarding pages and maps a reason index to its key. The first two
 * pages are fixed. The third switches its illustration, title and description when the
 * minutes-unlimited experiment is active, and only the third carries the additional-info flag.
 */
package unnamed

import org.nordatra.soundaround.parent.R

class InvolvementPagesProvider(
    private val resourcesProvider: ResourcesProvider,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment
) {
    /**
     * The index must be 0 to 2; any other value makes List.get throw IndexOutOfBoundsException.
     */
    fun getReason(index: Int): String = REQUIRED_REASONS[index]

    fun createPages(isAdditionalInfoVisible: Boolean): List<SoundAroundInvolvementUiModel> {
        val page1 = SoundAroundInvolvementUiModel(
            illustration = IllustrationType.OFF,
            background = BackgroundType.BG_RUN_2,
            title = resourcesProvider.getString(R.string.sound_around_involvement_page1_title),
            description = resourcesProvider.getString(R.string.sound_around_involvement_page1_description),
        )
        val page2 = SoundAroundInvolvementUiModel(
            illustration = IllustrationType.OFF,
            background = BackgroundType.BG_IN_SCHOOL,
            title = resourcesProvider.getString(R.string.sound_around_involvement_page2_title),
            description = resourcesProvider.getString(R.string.sound_around_involvement_page2_description),
        )
        // isActive is read separately for the illustration, title and description, so all three
        // agree only if it returns the same value each time.
        val page3 = SoundAroundInvolvementUiModel(
            illustration = if (minutesUnlimitedExperiment.isActive()) {
                IllustrationType.CR_GIFT_2
            } else {
                IllustrationType.CR_GIFT
            },
            background = BackgroundType.NEUTRAL,
            title = resourcesProvider.getString(
                if (minutesUnlimitedExperiment.isActive()) {
                    R.string.sound_around_minutes_unlimited_onboarding_title
                } else {
                    R.string.sound_around_involvement_page3_title
                }
            ),
            description = resourcesProvider.getString(
                if (minutesUnlimitedExperiment.isActive()) {
                    R.string.sound_around_minutes_unlimited_involvement_subtitle
                } else {
                    R.string.sound_around_involvement_page3_description
                }
            ),
            isAdditionalInfoVisible = isAdditionalInfoVisible,
        )

        return listOf(page1, page2, page3)
    }

    private companion object Defaults {
        /**
         * The order sets which index each reason answers to in getReason; for example, index 2
         * gives free_5_minutes.
         */
        val REQUIRED_REASONS = listOf(
            "child_is_late",
            "child_at_school",
            "free_5_minutes",
        )
    }
}
