/*
 * Carries the texts, icon, action button string resource and visibility flags that the watch error
 * view renders.
 */
package org.nordatra.app.newarch.screen.watch.error

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class WatchErrorState(
    val title: String,
    val description: String,
    @DrawableRes val iconRes: Int,
    @StringRes val actionButtonRes: Int,
    val showTechChat: Boolean,
    val showExplain: Boolean = false
)
