/*
 * Header title that, on each new title emitted while visible to the user, builds a fresh label and
 * hands it to ViewChanger, which swaps it in with a slide toward the bottom side. Every label
 * shares one static text style.
 */
package org.nordatra.app.views.header.content.items

import android.content.Context
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import org.nordatra.app.utils.ColorManager
import org.nordatra.app.utils.FontManager
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.androidutils.context_getters.dp_px.dp16
import ru.hnau.androidutils.ui.utils.Side
import ru.hnau.androidutils.ui.utils.h_gravity.HGravity
import ru.hnau.androidutils.ui.view.label.Label
import ru.hnau.androidutils.ui.view.label.LabelInfo
import ru.hnau.androidutils.ui.view.utils.observeWhenVisibleToUser
import ru.hnau.androidutils.ui.view.view_changer.ViewChanger
import ru.hnau.jutils.producer.Producer

class FMKHeaderTitle(
    context: Context,
    title: Producer<StringGetter>,
) : ViewChanger(
    context = context,
    slideDirection = Side.BOTTOM,
    appearingInterpolator = LinearOutSlowInInterpolator(),
    disappearingInterpolator = FastOutLinearInInterpolator()
) {

    init {
        observeWhenVisibleToUser(title, ::onTitleChanged)
    }

    /**
     * A new Label is built per emission so showView always gets a distinct view to transition to,
     * even if the text repeats.
     */
    private fun onTitleChanged(title: StringGetter) {
        showView(Label(context, title, LABEL_INFO))
    }

    companion object {

        /**
         * minLines and maxLines are both 1, so a long title stays on one line and an empty one
         * still takes a line.
         */
        private val LABEL_INFO = LabelInfo(
            font = FontManager.REGULAR,
            color = ColorManager.APP_BLACK,
            textSize = dp16,
            textGravity = HGravity.START_CENTER_VERTICAL,
            maxLines = 1,
            minLines = 1
        )

    }

}
