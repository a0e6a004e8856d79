package org.nordatra.app.newarch.screen.landingFunctionApp

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem

/**
 * The paid functions a landing lists. Written from its caller (not in the first commit), the
 * back-to-school sheet, which puts its buy banners around this list; the functions are the tariff
 * card's paid ones (a guess).
 */
class LandingFunctionUtils {

    /** The secure banner, the functions' title with their count, each function, and a space; a new list each call. */
    fun getFunctionItem(): MutableList<LandingFunctionItem> {
        val functions = listOf(
            LandingFunctionItem.FunctionAppDesc(
                R.drawable.drawable_3d_headphones,
                R.string.tariff_card_function_header_live,
                listOf(R.string.tariff_card_function_detail_live_paid)
            ),
            LandingFunctionItem.FunctionAppDesc(
                R.drawable.drawable_3d_place,
                R.string.tariff_card_function_header_history,
                listOf(R.string.tariff_card_function_detail_history_paid)
            ),
            LandingFunctionItem.FunctionAppDesc(
                R.drawable.drawable_3d_signal,
                R.string.tariff_card_function_header_signal,
                listOf(R.string.tariff_card_function_detail_signal_paid)
            ),
            LandingFunctionItem.FunctionAppDesc(
                R.drawable.drawable_3d_phone,
                R.string.tariff_card_function_header_app_stat,
                listOf(R.string.tariff_card_function_detail_app_stat_paid)
            ),
            LandingFunctionItem.FunctionAppDesc(
                R.drawable.drawable_3d_bell,
                R.string.tariff_card_function_header_notification,
                listOf(R.string.tariff_card_function_detail_notification)
            ),
            LandingFunctionItem.FunctionAppDesc(
                R.drawable.drawable_3d_game,
                R.string.tariff_card_function_header_record,
                listOf(R.string.tariff_card_function_detail_record)
            )
        )
        val items = mutableListOf<LandingFunctionItem>(LandingFunctionItem.SecureItemBanner)
        items.add(LandingFunctionItem.TitleItem(functions.size))
        items.addAll(functions)
        items.add(LandingFunctionItem.SpaceItem(24))
        return items
    }
}
