/*
 * Builds the strings a paywall shows: feedback cards, plan prices, the trial button, the toggle
 * label and the description. Every text comes from resourcesProvider, with prices passed through
 * normalizePrice and missing prices becoming empty strings. Feedback cards come from
 * functionChecker's author list, each mapped to one of thirteen fixed string pairs, and that list
 * is repeated before being wrapped in a FeatureList. buildConfigProvider decides which description
 * resource is used, and config supplies the argument inserted into every feedback text.
 */
package unnamed

import org.nordatra.paywalls.common.R
import unnamed.BeforeFullRegState.Feedback
import unnamed.BeforeFullRegState.MonthlyPrice
import unnamed.BeforeFullRegState.YearlyPricing

class PaywallTextProvider(
    private val resourcesProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker,
    private val config: AppConfig,
    private val buildConfigProvider: BuildConfigProvider
) {

    /**
     * Maps an author id to a card index. Ids outside reviewer_01 to reviewer_12, including unknown
     * or misspelled ones, all fall to index 13, so several authors can share the thirteenth card.
     */
    private fun feedbackItemForAuthor(author: String): Feedback {
        val itemIndex = when (author) {
            "reviewer_01" -> 1
            "reviewer_02" -> 2
            "reviewer_03" -> 3
            "reviewer_04" -> 4
            "reviewer_05" -> 5
            "reviewer_06" -> 6
            "reviewer_07" -> 7
            "reviewer_08" -> 8
            "reviewer_09" -> 9
            "reviewer_10" -> 10
            "reviewer_11" -> 11
            "reviewer_12" -> 12
            else -> 13
        }
        return buildFeedbackItem(itemIndex)
    }

    private fun buildFeedbackItem(index: Int): Feedback {
        // Indices 1 to 12 each pick their own author and text pair. Any other index, zero or
        // negative included, gets the thirteenth pair.
        val (authorRes, textRes) = when (index) {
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
        // Every feedback text is formatted with the same config argument, so all cards share it.
        return Feedback(
            index,
            resourcesProvider.getString(authorRes),
            resourcesProvider.getString(textRes, config.feedbackTextArgument())
        )
    }

    fun getFeedbackItems(): FeatureList<Feedback> {
        val authors = functionChecker.feedbackAuthors()
        // An empty author list falls back to all thirteen cards in order. Duplicate authors give
        // duplicate cards.
        val baseItems = if (authors.isNotEmpty()) {
            authors.map { author -> feedbackItemForAuthor(author) }
        } else {
            (1..13).map { buildFeedbackItem(it) }
        }
        // Each pass appends the whole base list, so the order repeats in blocks: three authors
        // give 27 items, and the fallback gives 13 × 9 = 117.
        val repeatedItems = mutableListOf<Feedback>().apply { repeat(9) { addAll(baseItems) } }
        return FeatureList(repeatedItems.toList())
    }

    private fun monthlyPriceText(month: PriceInfo?): String {
        // A null month or a null price puts an empty price into the formatted string instead of
        // failing.
        val formattedPrice = month?.price?.normalizePrice() ?: ""
        return resourcesProvider.getString(
            R.string.paywalls_with_feedback_twelve_per_month,
            formattedPrice
        )
    }

    private fun yearlyPerMonthText(year: PriceInfo?): String {
        // A missing year gives an empty string, as in the other helpers.
        val rawPrice = year?.formatPriceForPeriod(Currencies.Monthly).orEmpty()
        return resourcesProvider.getString(
            R.string.paywalls_with_feedback_twelve_per_month,
            rawPrice.normalizePrice()
        )
    }

    private fun yearSecondaryPriceText(year: PriceInfo?): String {
        val priceText = year?.price?.normalizePrice() ?: ""
        return resourcesProvider.getString(
            R.string.paywalls_premium_all_table_care_button_year_secondary_price,
            priceText
        )
    }

    fun trialButtonText(isToggleChecked: Boolean, introductory: PriceInfo? = null): String {
        // With the toggle on, the button shows the introductory price. With it off, it shows a
        // plain continue label with no price.
        return if (isToggleChecked) {
            val priceText = introductory?.introductoryPrice?.normalizePrice() ?: ""
            resourcesProvider.getString(
                R.string.paywalls_before_full_reg_trial_button,
                priceText
            )
        } else {
            resourcesProvider.getString(R.string.paywalls_with_feedback_continue)
        }
    }

    /**
     * This works the opposite way to trialButtonText: the introductory price appears only when the
     * toggle is off.
     */
    fun toggleLabelText(isToggleChecked: Boolean, introductory: PriceInfo? = null): String {
        return if (isToggleChecked) {
            resourcesProvider.getString(R.string.paywalls_before_full_reg_toggle_label_on)
        } else {
            val priceText = introductory?.introductoryPrice?.normalizePrice() ?: ""
            resourcesProvider.getString(
                R.string.paywalls_before_full_reg_toggle_label_off,
                priceText
            )
        }
    }

    /**
     * Chooses between two description resources by the build flag alone. No price or config input
     * is involved.
     */
    fun descriptionText(): String =
        if (buildConfigProvider.isRuBuild()) {
            resourcesProvider.getString(R.string.paywalls_before_full_reg_description_ru)
        } else {
            resourcesProvider.getString(R.string.paywalls_before_full_reg_description)
        }

    fun monthlyPlanItem(month: PriceInfo? = null): MonthlyPrice =
        MonthlyPrice(monthlyPriceText(month))

    fun yearPlanItem(year: PriceInfo? = null): YearlyPricing =
        YearlyPricing(
            yearSecondaryPriceText(year),
            yearlyPerMonthText(year)
        )

    /**
     * The entries carry no keys, so only their order tells them apart: year per month, year
     * secondary price, month price, then the trial button text as if the toggle were on.
     */
    fun getPriceTexts(
        month: PriceInfo?,
        year: PriceInfo?,
        introductory: PriceInfo?
    ): List<String> =
        listOf(
            yearlyPerMonthText(year),
            yearSecondaryPriceText(year),
            monthlyPriceText(month),
            trialButtonText(isToggleChecked = true, introductory)
        )

    /**
     * With authors, the count is four per author, so three authors give 12. Otherwise it is 52,
     * which is thirteen times four. The author list is fetched twice here, once for the check and
     * once for the size.
     */
    fun feedbackItemCount(): Int =
        if (functionChecker.feedbackAuthors().isNotEmpty()) functionChecker.feedbackAuthors().size * 4 else 52
}
