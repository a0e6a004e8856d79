package org.nordatra.app.experiments.learnMoreSwitcher

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the learn-more pager shows and reports: the benefit cards, the paywall's referer, its day
 * type ("first_day", ...) and the tariff selected when it opened.
 */
@Parcelize
class LearnMoreContext(
    val cards: List<LearnMoreCard>,
    val referer: String,
    val typeDay: String,
    val currentPlan: String,
) : Parcelable
