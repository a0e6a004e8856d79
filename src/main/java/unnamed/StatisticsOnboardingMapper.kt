package unnamed

import android.content.res.Resources
import org.nordatra.appusage.parent.impl.R

/**
 * The texts and pictures of the app statistics onboarding's four pages (the start, the time in
 * apps, blocking an app, blocking the whole phone) and of its button on each page.
 */
class StatisticsOnboardingMapper(private val resources: Resources) {

    // The pages' texts and pictures are a guess.
    fun pages(): List<StatisticsOnboardingPage> = listOf(
        page(R.string.statistics_onboarding_start_title, R.string.statistics_onboarding_start_text, BackgroundType.NEUTRAL, IllustrationType.CR_PHONE_2),
        page(R.string.statistics_onboarding_time_title, R.string.statistics_onboarding_time_text, BackgroundType.SUCCESS, IllustrationType.CR_SEARCH),
        page(R.string.statistics_onboarding_block_title, R.string.statistics_onboarding_block_text, BackgroundType.WARNING, IllustrationType.CR_PHONE_4),
        page(R.string.statistics_onboarding_block_all_title, R.string.statistics_onboarding_block_all_text, BackgroundType.BLOCKER, IllustrationType.CR_RUN),
    )

    /** "Next" on every page but the last, which finishes. */
    fun buttonText(position: Int): String = resources.getString(
        if (position >= pages().lastIndex) R.string.statistics_onboarding_done else R.string.statistics_onboarding_next
    )

    private fun page(title: Int, text: Int, background: BackgroundType, illustration: IllustrationType) =
        StatisticsOnboardingPage(resources.getString(title), resources.getString(text), background, illustration)
}
