/*
 * Builds the display data for a premium comparison paywall: a list of feature cards, each with a
 * title, description and a row of variants, plus the price strings and the month and year purchase
 * buttons. Feature flags from functionChecker pick which card set is built, and in the default set
 * they decide whether a chat card replaces two others. The chosen tab index decides what each
 * button holds. All text is turned into strings through resourcesProvider at the moment of
 * building, so every call reads the flags and resources again and nothing is kept between calls.
 * The three private formatters put PriceInfo amounts into shared templates, and the year button's
 * label uses a savings percent worked out from the month and year products.
 */
package unnamed

import org.nordatra.paywalls.common.R.string
import org.nordatra.support.paywalls.premiumalltable.R.drawable
import kotlin.math.roundToInt

/**
 * Feature table builder for premium paywall screens.
 */
internal class PaywallFeatureTable(
    private val resourcesProvider: ResourcesProvider,
    private val functionChecker: FeatureChecker,
    private val config: AppConfig
) {

    /**
     * Returns six strings in fixed positions: premium year per-month price, premium year full
     * price and premium month price, then the same three for the regular year and month products.
     * A null product still fills its slot, with an empty amount inside the template, so the list
     * always has exactly six entries.
     */
    fun getPriceLabels(year: PriceInfo?, month: PriceInfo?, premiumYear: PriceInfo?, premiumMonth: PriceInfo?): List<String> =
        listOf(
            formatYearPrice(premiumYear),
            formatYearSecondaryPrice(premiumYear),
            formatMonthPrice(premiumMonth),
            formatYearPrice(year),
            formatYearSecondaryPrice(year),
            formatMonthPrice(month)
        )

    /**
     * The upgrade flag is read on each call and a new table is built every time with nothing
     * cached, so a flag change shows up on the next call.
     */
    fun getFeatureTable() =
        if (functionChecker.isUpgradeFunctionsEnabled()) {
            // The basic table never checks the chat flag; only the default table reacts to it.
            buildBasicTable()
        } else {
            buildDefaultTable()
        }

    /**
     * Tab 0 gets no month button, so callers must handle null here. Any other index, including
     * values above 2, builds a monthly button whose price is formatted even when monthProduct is
     * null, giving an empty amount; period and label stay null.
     */
    fun createMonthButton(chosenTabIndex: Int, monthProduct: PriceInfo? = null) =
        if (chosenTabIndex == 0) {
            null
        } else {
            PremiumAllTableState.PriceButton(
                text = resourcesProvider.getString(string.paywalls_with_feedback_monthly),
                price = formatMonthPrice(monthProduct),
                period = null,
                label = null
            )
        }

    /**
     * Tab 0 yields a free button with a label and no price. Any other index yields a paid year
     * button, and its label and theme switch together: tab 1 with the offer flag on gets the offer
     * label and RED, and every other case gets a label with a savings percent and YELLOW. When
     * either product is missing the percent falls back to 20 for tab 2 and to 33 for any other
     * tab, so tab 1 with the offer off and no month product shows 33.
     */
    fun createYearButton(chosenTabIndex: Int, yearProduct: PriceInfo? = null, monthProduct: PriceInfo? = null) =
        if (chosenTabIndex == 0) {
            // Price and period are null, and theme is not passed, so PriceButton's default value
            // for it applies, as in the month button.
            PremiumAllTableState.PriceButton(
                text = resourcesProvider.getString(string.paywalls_premium_all_table_free_button_text),
                price = null,
                period = null,
                label = resourcesProvider.getString(string.paywalls_premium_all_table_free_button_label)
            )
        } else {
            // Price is the year's per-month amount from formatYearPrice and period is the full
            // year price from formatYearSecondaryPrice, the same pair getPriceLabels puts in slots
            // 0–1 and 3–4. The percent is rounded with roundToInt: a year priceAmount of 60
            // against a month of 10 gives 100 × (1 − 60/120) = 50, and a year of 80 gives 100 × (1
            // − 0.667) ≈ 33.3, which rounds to 33.
            PremiumAllTableState.PriceButton(
                text = resourcesProvider.getString(string.paywalls_premium_all_table_care_button_year_text),
                price = formatYearPrice(yearProduct),
                period = formatYearSecondaryPrice(yearProduct),
                label =
                    if (chosenTabIndex == 1 && functionChecker.isOfferEnabled())
                        resourcesProvider.getString(string.paywalls_premium_all_table_care_button_year_label_offer)
                    else
                        resourcesProvider.getFormattedString(
                            string.paywalls_premium_all_table_care_button_year_label,
                            calculateSavingsPercent(monthProduct, yearProduct) ?: if (chosenTabIndex == 2) 20 else 33
                        ),
                theme = if (chosenTabIndex == 1 && functionChecker.isOfferEnabled()) LabelTheme.RED else LabelTheme.YELLOW
            )
        }

    /**
     * Default table; the chat with child card replaces functions 6 and 7 when that feature is enabled.
     */
    private fun buildDefaultTable(): FeatureList<PremiumAllTableState.FunctionGroup> =
        FeatureList(buildList<PremiumAllTableState.FunctionGroup> {
            // Card order here is functions 1 to 5, then either 6 and 7 or the chat card, then 8 to
            // 11. That gives eleven cards when chat is off and ten when it is on, and every card
            // in this table has three variants.
            addCard(
                title = string.paywalls_premium_all_table_function_1_title,
                description = string.paywalls_premium_all_table_function_1_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addTextItem(string.paywalls_premium_all_table_function_1_variant)
                    addTextItem(string.paywalls_premium_all_table_function_1_variant)
                }
            )
            addCard(
                title = string.paywall_regular_function_2,
                description = string.paywalls_premium_all_table_function_2_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_2_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_2_variant_2)
                    addTextItem(string.paywalls_premium_all_table_function_2_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_3_title,
                description = string.paywalls_premium_all_table_function_3_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_3_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_3_variant_2)
                    addTextItem(string.paywalls_premium_all_table_function_3_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_4_title,
                description = string.paywalls_premium_all_table_function_4_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_4_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_4_variant_2)
                    addTextItem(string.paywalls_premium_all_table_function_4_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_5_title,
                description = string.paywalls_premium_all_table_function_5_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
            // isChatEnabled is read once per build. When it is true the chat card takes the slot
            // where 6 and 7 would go, so the cards after it move up by one position.
            if (!functionChecker.isChatEnabled()) {
                // This is the only card in either table built with withChildAppName, so its title
                // and description are formatted with config.getAppName().
                addCard(
                    title = string.paywalls_premium_all_table_function_6_title,
                    description = string.paywalls_premium_all_table_function_6_desctiption,
                    withChildAppName = true,
                    variants = {
                        addImageItem(drawable.premium_all_table_variant_cross)
                        addImageItem(drawable.premium_all_table_variant_cross)
                        addImageItem(drawable.premium_all_table_variant_mark)
                    }
                )
                addCard(
                    title = string.paywalls_premium_all_table_function_7_title,
                    description = string.paywalls_premium_all_table_function_7_desctiption,
                    variants = {
                        addImageItem(drawable.premium_all_table_variant_cross)
                        addImageItem(drawable.premium_all_table_variant_cross)
                        addImageItem(drawable.premium_all_table_variant_mark)
                    }
                )
            } else {
                // The chat card's variants are a cross then two marks, while cards 6 and 7 have
                // two crosses then a mark.
                addCard(
                    title = string.paywall_n_entrance_chat_with_child,
                    description = string.paywall_n_entrance_chat_with_child_description,
                    variants = {
                        addImageItem(drawable.premium_all_table_variant_cross)
                        addImageItem(drawable.premium_all_table_variant_mark)
                        addImageItem(drawable.premium_all_table_variant_mark)
                    }
                )
            }
            // Cards 8 and 9 have a mark in all three variants, and both tables add them in the
            // same order.
            addCard(
                title = string.paywalls_premium_all_table_function_8_title,
                description = string.paywalls_premium_all_table_function_8_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_9_title,
                description = string.paywalls_premium_all_table_function_9_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_10_title,
                description = string.paywalls_premium_all_table_function_10_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_10_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_10_variant_2)
                    addTextItem(string.paywalls_premium_all_table_function_10_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_11_title,
                description = string.paywalls_premium_all_table_function_11_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
        })

    /**
     * Table with the upgrade functions (adult site blocking, purchase ban).
     */
    private fun buildBasicTable(): FeatureList<PremiumAllTableState.FunctionGroup> =
        FeatureList(buildList<PremiumAllTableState.FunctionGroup> {
            // Card order here is 1, 2, 3 and 5, then adult site blocking and purchase ban, then 8
            // to 11, which makes ten cards. Cards 4, 6 and 7 and the chat card are never added,
            // whatever the chat flag says.
            addCard(
                title = string.paywalls_premium_all_table_function_1_title,
                description = string.paywalls_premium_all_table_function_1_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addTextItem(string.paywalls_premium_all_table_function_1_variant)
                    addTextItem(string.paywalls_premium_all_table_function_1_variant)
                }
            )
            addCard(
                title = string.paywall_regular_function_2,
                description = string.paywalls_premium_all_table_function_2_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_2_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_2_variant_2)
                    addTextItem(string.paywalls_premium_all_table_function_2_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_3_title,
                description = string.paywalls_premium_all_table_function_3_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_3_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_3_variant_2)
                    addTextItem(string.paywalls_premium_all_table_function_3_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_5_title,
                description = string.paywalls_premium_all_table_function_5_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )

            // These two upgrade cards sit right after function 5, in the position the default
            // table gives to 6 and 7 or the chat card.
            addCard(
                title = string.paywalls_upgade_function_block_adult_site_title,
                description = string.paywalls_upgade_function_block_adult_site_subtitle,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
            addCard(
                title = string.paywalls_upgade_function_purchase_ban_title,
                description = string.paywalls_upgade_function_purchase_ban_subtitle,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )

            addCard(
                title = string.paywalls_premium_all_table_function_8_title,
                description = string.paywalls_premium_all_table_function_8_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_9_title,
                description = string.paywalls_premium_all_table_function_9_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_10_title,
                description = string.paywalls_premium_all_table_function_10_desctiption,
                variants = {
                    addTextItem(string.paywalls_premium_all_table_function_10_variant_1)
                    addTextItem(string.paywalls_premium_all_table_function_10_variant_2)
                }
            )
            addCard(
                title = string.paywalls_premium_all_table_function_11_title,
                description = string.paywalls_premium_all_table_function_11_desctiption,
                variants = {
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_cross)
                    addImageItem(drawable.premium_all_table_variant_mark)
                }
            )
        })

    /**
     * Cards appear in the order addCard is called, and variants appear in the order the builder
     * lambda adds them. Both lists are wrapped in FeatureList so the state cannot be changed
     * after building.
     */
    private fun MutableList<PremiumAllTableState.FunctionGroup>.addCard(
        title: Int,
        description: Int,
        withChildAppName: Boolean = false,
        variants: MutableList<PremiumAllTableState.FunctionVariant>.() -> Unit
    ) = add(
        PremiumAllTableState.FunctionGroup(
            title = if (withChildAppName) {
                // Strings are resolved here, while the table is being built, so each FunctionGroup
                // holds final text rather than resource ids; the app name is the single format
                // argument.
                resourcesProvider.getFormattedString(title, config.getAppName())
            } else {
                resourcesProvider.getString(title)
            },
            description = if (withChildAppName) {
                // The same flag formats the description too, so a card either takes the app name
                // in both strings or in neither.
                resourcesProvider.getFormattedString(description, config.getAppName())
            } else {
                resourcesProvider.getString(description)
            },
            variants = FeatureList(buildList(variants))
        )
    )

    /**
     * The drawable id goes into the state as it is and is not resolved, unlike text variants.
     */
    private fun MutableList<PremiumAllTableState.FunctionVariant>.addImageItem(image: Int) =
        add(PremiumAllTableState.FunctionVariant.ImageVariant(image))

    /**
     * Text variants are resolved to strings right away through resourcesProvider, so the state
     * carries text and not ids.
     */
    private fun MutableList<PremiumAllTableState.FunctionVariant>.addTextItem(text: Int) =
        add(PremiumAllTableState.FunctionVariant.TextVariant(resourcesProvider.getString(text)))

    /**
     * A null product or null price passes an empty string to the template without calling
     * normalizePrice; otherwise normalizePrice runs on the price before it is formatted. Month and
     * year prices share this template and differ only in the amount.
     */
    private fun formatMonthPrice(monthProduct: PriceInfo?) =
        resourcesProvider.getFormattedString(
            string.paywall_before_personalization_price,
            monthProduct?.price?.normalizePrice() ?: ""
        )

    /**
     * The price comes from formatPriceForPeriod in months (the year's price per month); a null
     * product gives an empty amount, as in the month and secondary formats.
     */
    private fun formatYearPrice(yearProduct: PriceInfo?) =
        resourcesProvider.getFormattedString(
            string.paywall_before_personalization_price,
            yearProduct?.formatPriceForPeriod(Currencies.Monthly).orEmpty().normalizePrice()
        )

    /**
     * Gives the full year price in its own template, with the same null handling as
     * formatMonthPrice. formatYearPrice differs here, since it passes an empty string through
     * normalizePrice.
     */
    private fun formatYearSecondaryPrice(yearProduct: PriceInfo?) =
        resourcesProvider.getFormattedString(
            string.paywalls_premium_all_table_care_button_year_secondary_price,
            yearProduct?.price?.normalizePrice() ?: ""
        )

    /** [unnamed.calculateSavingsPercent] over the products' prices: the year's saving against twelve months. */
    private fun calculateSavingsPercent(monthProduct: PriceInfo?, yearProduct: PriceInfo?): Int? =
        if (monthProduct != null && yearProduct != null) {
            (100 * (1 - (yearProduct.priceAmount / (monthProduct.priceAmount * 12)))).roundToInt()
        } else null
}
