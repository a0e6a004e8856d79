/*
 * Holds the resource ids for one onboarding card's image, title, description and next-button
 * label, which CardScreen.setCard reads.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PopupCard(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val nextButtonTitle: Int
)
