/*
 * Fixed catalogue of parent awards, each pairing an icon, a title string, a background color
 * resource and an integer award value.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.app.R.drawable
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color

/**
 * Declaration order does not follow award value. For example, AWARD1 holds 5000 while AWARD3 holds
 * 100, so ordinal cannot stand in for value.
 */
enum class ParentAward(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    @ColorRes val background: Int,
    val award: Int,
) {
    /**
     * The award values used are 100, 500, 1000, 2000, 5000, 10000 and 20000.
     */
    AWARD1(
        drawable.ic_award1,
        string.parent_popup_award_name1,
        color.saturate_g_200,
        5000
    ),
    AWARD2(
        drawable.ic_award2,
        string.parent_popup_award_name2,
        color.saturate_g_300,
        1000
    ),
    /**
     * AWARD3, AWARD7, AWARD8 and AWARD13 all hold 100, so award value alone does not identify an
     * entry.
     */
    AWARD3(
        drawable.ic_award3,
        string.parent_popup_award_name3,
        color.saturate_c_200,
        100
    ),
    AWARD4(
        drawable.ic_award4,
        string.parent_popup_award_name4,
        color.saturate_o_300,
        2000
    ),
    AWARD5(
        drawable.ic_award5,
        string.parent_popup_award_name5,
        color.saturate_r_300,
        20000
    ),
    AWARD6(
        drawable.ic_award6,
        string.parent_popup_award_name6,
        color.saturate_p_300,
        1000
    ),
    /**
     * AWARD7 reuses AWARD1's background color saturate_g_200, as does AWARD12, so background color
     * does not identify an entry either.
     */
    AWARD7(
        drawable.ic_award7,
        string.parent_popup_award_name7,
        color.saturate_g_200,
        100
    ),
    AWARD8(
        drawable.ic_award8,
        string.parent_popup_award_name8,
        color.saturate_c_200,
        100
    ),
    AWARD9(
        drawable.ic_award9,
        string.parent_popup_award_name9,
        color.saturate_o_300,
        500
    ),
    /**
     * AWARD10, at 10000, is second only to AWARD5 at 20000.
     */
    AWARD10(
        drawable.ic_award10,
        string.parent_popup_award_name10,
        color.saturate_g_300,
        10000
    ),
    AWARD11(
        drawable.ic_award11,
        string.parent_popup_award_name11,
        color.saturate_p_300,
        2000
    ),
    AWARD12(
        drawable.ic_award12,
        string.parent_popup_award_name12,
        color.saturate_g_200,
        1000
    ),
    AWARD13(
        drawable.ic_award13,
        string.parent_popup_award_name13,
        color.saturate_r_300,
        100
    )
}
