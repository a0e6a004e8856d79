/*
 * Turns a NoData history state into the text, illustration and prompt flag for the empty-history
 * view, reading every string from the given Context's resources. Each NoDataType picks one fixed
 * set of resources. The isGirl flag picks the female or male wording where both exist.
 */
package org.nordatra.places.presentation.screen.placeHistory

import android.content.Context
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryState.NoData
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryState.NoDataType
import unnamed.IllustrationType
import unnamed.NoDataState

/**
 * The when covers every enum value without an else, so adding a NoDataType stops compilation until
 * a branch is added here.
 */
internal fun NoData.toNoDataState(context: Context): NoDataState {
    return when (type) {
        // Only this branch sets additionTitle and turns on the notification prompt; placeName
        // fills the title, and childName fills the subtitle and additionTitle.
        NoDataType.ASK_TURN_ON_NOTIFICATIONS -> NoDataState(
            title = context.getString(R.string.place_events_no_data_no_notifications_title, placeName),
            subtitle = if (isGirl) {
                context.getString(R.string.place_events_no_data_no_notifications_subtitle_female, childName)
            } else {
                context.getString(R.string.place_events_no_data_no_notifications_subtitle_male, childName)
            },
            buttonTitle = context.getString(R.string.place_events_no_data_no_notifications_button),
            additionTitle = context.getString(R.string.place_events_no_data_at_school, childName),
            image = IllustrationType.GB_HISTORY_PLACE_PAYWALL,
            isShowNotificationPrompt = true,
        )

        NoDataType.GOT_IT -> NoDataState(
            title = context.getString(R.string.place_events_no_data_title, placeName),
            subtitle = if (isGirl) {
                context.getString(R.string.place_events_no_data_subtitle_female, childName)
            } else {
                context.getString(R.string.place_events_no_data_subtitle_male, childName)
            },
            buttonTitle = context.getString(R.string.place_events_no_data_button),
            image = IllustrationType.CR_SEARCH,
            isShowNotificationPrompt = false
        )

        // Here the gendered choice applies to the title, which takes childName, while the subtitle
        // has no arguments and placeName is not used.
        NoDataType.GOT_IT_AFTER_TURNING_ON_NOTIFICATIONS -> NoDataState(
            title = if (isGirl) {
                context.getString(R.string.place_events_no_data_2_title_female, childName)
            } else {
                context.getString(R.string.place_events_no_data_2_title_male, childName)
            },
            subtitle = context.getString(R.string.place_events_no_data_2_subtitle),
            buttonTitle = context.getString(R.string.place_events_no_data_2_button),
            image = IllustrationType.CR_SEARCH,
            isShowNotificationPrompt = false
        )
    }
}
