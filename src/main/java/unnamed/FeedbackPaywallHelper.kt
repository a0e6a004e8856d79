/*
 * Builds the feedback carousel items and the price labels for a paywall screen, reading every text
 * through ResourcesProvider. ExperimentalOffersGate picks the source of reviews. When its feedback
 * flag is on, the fixed set of five real reviews is used. Otherwise the author keys from
 * FeatureChecker are mapped to bundled resource pairs, or thirteen bundled samples are used when
 * there are no keys. Both paths repeat their base list many times, and price labels are formatted
 * from optional PriceInfo values, so callers may pass null before prices are known.
 */
package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.paywalls.common.R
import unnamed.WithFeedbackViewState.Feedback
import unnamed.WithFeedbackViewState.MonthButtonState
import unnamed.WithFeedbackViewState.YearButtonState

internal class FeedbackPaywallHelper(
    private val resourcesProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker,
    private val config: AppConfig,
    private val realFeedbackExperiment: ExperimentalOffersGate
) {

    /**
     * Repeats the base list to make a long carousel: the real set of 5 becomes 125 items, and 3
     * author keys become 27. Ids repeat across copies, so an id does not identify a single entry.
     */
    fun getFeedbackItems(): FeatureList<Feedback> {
        return if (realFeedbackExperiment.isFeedbackEnabled()) {
            val realFeedbackItems = getRealFeedbackItems()
            val feedbackItems = mutableListOf<Feedback>()

            repeat(25) {
                feedbackItems.addAll(realFeedbackItems)
            }

            FeatureList(buildList { feedbackItems.forEach { add(it) } })
        } else {
            val feedbackItems = mutableListOf<Feedback>()
            val authors = functionChecker.getFeedbackAuthors()

            // Any non-empty author list, even one of unknown keys, replaces the samples entirely;
            // only an empty list falls back to indices 1 through 13.
            val sampleFlow = if (authors.isNotEmpty()) {
                authors.map { authorId ->
                    createAuthorFeedbackItem(authorId)
                }
            } else {
                (1..13).map { index ->
                    createFeedbackItem(index)
                }
            }

            repeat(9) {
                feedbackItems.addAll(sampleFlow)
            }

            FeatureList(buildList { feedbackItems.forEach { add(it) } })
        }
    }

    /**
     * fullPrice takes the secondary yearly text and perMonthPrice takes the per-month text.
     */
    fun getYearlyPricing(priceInfo: PriceInfo? = null): YearButtonState {
        return YearButtonState(fullPrice = getYearSecondaryPriceText(priceInfo), perMonthPrice = getYearlyPriceText(priceInfo))
    }

    fun getMonthlyPricing(priceInfo: PriceInfo? = null): MonthButtonState {
        return MonthButtonState(getMonthlyPriceText(priceInfo))
    }

    fun getLanguage(): String {
        // Reads the lang entry from the strings module's resources rather than from the paywall
        // module's R.
        return resourcesProvider.getString(org.nordatra.strings.R.string.lang)
    }

    /**
     * Returns four times the base list size, not the size of getFeedbackItems: 5 real reviews give
     * 20, no authors give 52, and 3 authors give 12. The flag and the author list are queried
     * again on each call rather than cached.
     */
    fun getItemCount(): Int {
        return if (realFeedbackExperiment.isFeedbackEnabled()) getRealFeedbackItems().size * 4
        else if (functionChecker.getFeedbackAuthors().isEmpty()) 13 * 4
        else functionChecker.getFeedbackAuthors().size * 4
    }

    /**
     * The order is fixed as yearly per-month text, then yearly full-price text, then monthly text.
     * The month and year values may each be null independently.
     */
    fun getPriceStrings(month: PriceInfo?, year: PriceInfo?): List<String> {
        return listOf(
            getYearlyPriceText(year),
            getYearSecondaryPriceText(year),
            getMonthlyPriceText(month)
        )
    }

    private fun createFeedbackItem(index: Int): Feedback {
        // Indices 1 to 12 each pick their own pair; 13 and any other value, such as 0 or a
        // negative number, get the thirteenth pair.
        val (authorRes, feedbackRes) = when (index) {
            1 -> R.string.paywalls_with_feedback_feedback_first_author to R.string.paywalls_with_feedback_feedback_first
            2 -> R.string.paywalls_with_feedback_feedback_second_author to R.string.paywalls_with_feedback_feedback_second
            3 -> R.string.paywalls_with_feedback_feedback_third_author to R.string.paywalls_with_feedback_feedback_third
            4 -> R.string.paywalls_with_feedback_feedback_fourth_author to R.string.paywalls_with_feedback_feedback_fourth
            5 -> R.string.paywalls_with_feedback_feedback_fifth_author to R.string.paywalls_with_feedback_feedback_fifth
            6 -> R.string.paywalls_with_feedback_feedback_sixth_author to R.string.paywalls_with_feedback_feedback_sixth
            7 -> R.string.paywalls_with_feedback_feedback_seventh_author to R.string.paywalls_with_feedback_feedback_seventh
            8 -> R.string.paywalls_with_feedback_feedback_eighth_author to R.string.paywalls_with_feedback_feedback_eighth
            9 -> R.string.paywalls_with_feedback_feedback_ninth_author to R.string.paywalls_with_feedback_feedback_ninth
            10 -> R.string.paywalls_with_feedback_feedback_tenth_author to R.string.paywalls_with_feedback_feedback_tenth
            11 -> R.string.paywalls_with_feedback_feedback_eleventh_author to R.string.paywalls_with_feedback_feedback_eleventh
            12 -> R.string.paywalls_with_feedback_feedback_twelfth_author to R.string.paywalls_with_feedback_feedback_twelfth
            else -> R.string.paywalls_with_feedback_feedback_thirteenth_author to R.string.paywalls_with_feedback_feedback_thirteenth
        }

        // Only the feedback text takes a format argument, the app name from AppConfig; the author
        // string is read as is.
        return Feedback(
            id = index,
            author = resourcesProvider.getString(authorRes),
            feedback = resourcesProvider.getString(feedbackRes, config.getAppName()),
        )
    }

    // Maps an author key to the index of its bundled feedback text
    private fun createAuthorFeedbackItem(authorName: String): Feedback {
        // Matching is exact and case-sensitive, and any unrecognised key maps to 13, so several
        // unknown authors yield identical items with id 13.
        val index = when (authorName) {
            "karla_winter" -> 1
            "noel_ravel" -> 2
            "paula_grey-moss" -> 3
            "lucia_romero" -> 4
            "darya_petrova" -> 5
            "claire_dubois" -> 6
            "rosaSol4821" -> 7
            "isabel_rivas" -> 8
            "dottie_parker" -> 9
            "bea_santos" -> 10
            "pawel_novak" -> 11
            "oleg_smirnov" -> 12
            else -> 13
        }

        return createFeedbackItem(index)
    }

    private fun getMonthlyPriceText(month: PriceInfo?): String {
        // Normalizes the raw price before the fallback, so a null month or a null price becomes an
        // empty format argument.
        val monthPrice = month?.price?.normalizePrice().orEmpty()
        return resourcesProvider.getString(R.string.paywalls_with_feedback_twelve_per_month, monthPrice)
    }

    /**
     * A new list is built on each call. Only the fourth review sets isBestScore to false;
     * the others keep the default.
     */
    private fun getRealFeedbackItems(): FeatureList<Feedback> {
        return featureListOf(
            Feedback(
                id = 1,
                author = resourcesProvider.getString(R.string.paywalls_with_real_feedback_author_first),
                feedback = resourcesProvider.getString(R.string.paywalls_with_real_feedback_feedback_first),
            ),
            Feedback(
                id = 2,
                author = resourcesProvider.getString(R.string.paywalls_with_real_feedback_author_second),
                feedback = resourcesProvider.getString(R.string.paywalls_with_real_feedback_feedback_second),
            ),
            Feedback(
                id = 3,
                author = resourcesProvider.getString(R.string.paywalls_with_real_feedback_author_third),
                feedback = resourcesProvider.getString(R.string.paywalls_with_real_feedback_feedback_third),
            ),
            Feedback(
                id = 4,
                author = resourcesProvider.getString(R.string.paywalls_with_real_feedback_author_fourth),
                feedback = resourcesProvider.getString(R.string.paywalls_with_real_feedback_feedback_fourth),
                isBestScore = false,
            ),
            Feedback(
                id = 5,
                author = resourcesProvider.getString(R.string.paywalls_with_real_feedback_author_fifth),
                feedback = resourcesProvider.getString(R.string.paywalls_with_real_feedback_feedback_fifth),
            )
        )
    }

    private fun getYearlyPriceText(year: PriceInfo?): String {
        // Converts the yearly price into a per-month figure with formatPriceForPeriod, normalizes
        // it after the empty fallback, and fills the same per-month template that
        // getMonthlyPriceText uses.
        val monthPrice = year?.formatPriceForPeriod(Currencies.Monthly).orEmpty()

        return resourcesProvider.getString(
            R.string.paywalls_with_feedback_twelve_per_month,
            monthPrice.normalizePrice()
        )
    }

    private fun getYearSecondaryPriceText(year: PriceInfo?): String {
        // Puts the full yearly price, normalized, into the secondary yearly template; a null year
        // or a null price gives an empty argument.
        return resourcesProvider.getString(
            R.string.paywalls_premium_all_table_care_button_year_secondary_price,
            year?.price?.normalizePrice().orEmpty()
        )
    }
}
