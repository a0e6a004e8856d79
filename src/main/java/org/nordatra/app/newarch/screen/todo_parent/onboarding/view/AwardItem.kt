/*
 * Lists the fixed set of awards a parent can pick from, each pairing drawable, name string and
 * background colour resource ids with a point value.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding.view

import org.nordatra.app.R

/**
 * award is a point count, not a resource id, and ranges from 100 to 20,000. Values repeat: AWARD3,
 * AWARD7, AWARD8 and AWARD13 are all 100, so the value cannot identify an entry. Background
 * colours repeat as well, for example legacy_green1 on AWARD1, AWARD7 and AWARD12.
 */
enum class AwardItem(
    val icon: Int,
    val title: Int,
    val background: Int,
    val award: Int
) {
    /**
     * Reordering these entries changes their ordinal and the order returned by values().
     */
    AWARD1(
        icon = R.drawable.a_ic_award1,
        title = R.string.parent_popup_award_name1,
        background = R.color.legacy_green1,
        award = 5000
    ),
    AWARD2(
        icon = R.drawable.ic_award2,
        title = R.string.parent_popup_award_name2,
        background = R.color.legacy_green2,
        award = 1000
    ),
    AWARD3(
        icon = R.drawable.ic_award3,
        title = R.string.parent_popup_award_name3,
        background = R.color.legacy_blue1,
        award = 100
    ),
    AWARD4(
        icon = R.drawable.ic_award4,
        title = R.string.parent_popup_award_name4,
        background = R.color.legacy_orange1,
        award = 2000
    ),
    /**
     * This is the highest point value in the set.
     */
    AWARD5(
        icon = R.drawable.ic_award5,
        title = R.string.parent_popup_award_name5,
        background = R.color.legacy_red2,
        award = 20_000
    ),
    AWARD6(
        icon = R.drawable.ic_award6,
        title = R.string.parent_popup_award_name6,
        background = R.color.legacy_purple,
        award = 1000
    ),
    AWARD7(
        icon = R.drawable.ic_award7,
        title = R.string.parent_popup_award_name7,
        background = R.color.legacy_green1,
        award = 100
    ),
    AWARD8(
        icon = R.drawable.ic_award8,
        title = R.string.parent_popup_award_name8,
        background = R.color.legacy_blue1,
        award = 100
    ),
    AWARD9(
        icon = R.drawable.ic_award9,
        title = R.string.parent_popup_award_name9,
        background = R.color.legacy_orange1,
        award = 500
    ),
    AWARD10(
        icon = R.drawable.ic_award10,
        title = R.string.parent_popup_award_name10,
        background = R.color.legacy_green2,
        award = 10_000
    ),
    AWARD11(
        icon = R.drawable.ic_award11,
        title = R.string.parent_popup_award_name11,
        background = R.color.legacy_purple,
        award = 2000
    ),
    AWARD12(
        icon = R.drawable.ic_award12,
        title = R.string.parent_popup_award_name12,
        background = R.color.legacy_green1,
        award = 1000
    ),
    AWARD13(
        icon = R.drawable.ic_award13,
        title = R.string.parent_popup_award_name13,
        background = R.color.legacy_red2,
        award = 100
    )

}
