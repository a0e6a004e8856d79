package org.nordatra.app.experiments.learnMoreSwitcher

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * One benefit card of the learn-more pager: its picture, title and description, and the value
 * the paywall analytics report for it ("driver_protect", "emergency_dispatch", ...).
 */
@Parcelize
class LearnMoreCard(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val analyticValue: String,
) : Parcelable
