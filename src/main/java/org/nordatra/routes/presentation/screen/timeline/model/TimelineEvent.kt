/*
 * One-off signals sent to the timeline screen: load errors, ending the refresh spinner, paywall
 * display and banner switch reset.
 */
package org.nordatra.routes.presentation.screen.timeline.model

import android.widget.CompoundButton

sealed class TimelineEvent {
    object ServerError : TimelineEvent()
    object NetworkError : TimelineEvent()
    object HideRefreshing : TimelineEvent()
    data class ShowPaywall(val switcher: CompoundButton) : TimelineEvent()
    object UncheckBannerSwitch : TimelineEvent()
}
