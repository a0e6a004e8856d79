/*
 * Lays out the header row horizontally: back button, then title, then the items list, which takes
 * all leftover width through a weight of 1 and a zero width. Measurement turns both specs into
 * exact ones before the LinearLayout measures its children. As a result the row fills the width it
 * is offered and gets a fixed height, with 44 dp as the default.
 */
package org.nordatra.app.views.header.content

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import org.nordatra.app.views.header.content.items.FMKHeaderGoBackButton
import org.nordatra.app.views.header.content.items.FMKHeaderTitle
import org.nordatra.app.views.header.content.items.items_list.FMKHeaderItemsList
import org.nordatra.app.views.header.data.FMKHeaderItem
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.androidutils.ui.view.utils.setCenterForegroundGravity
import ru.hnau.androidutils.ui.view.utils.makeExactlyMeasureSpec
import ru.hnau.androidutils.ui.view.utils.getDefaultMeasurement
import ru.hnau.androidutils.ui.view.utils.getMaxMeasurement
import ru.hnau.androidutils.ui.view.utils.setHorizontalPadding
import ru.hnau.androidutils.ui.view.utils.setLinearParams
import ru.hnau.jutils.helpers.Box
import ru.hnau.jutils.producer.Producer

internal class FMKHeaderContentContainer(
    context: Context,
    goBackHandler: Producer<Box<() -> Unit>?>,
    title: Producer<StringGetter>,
    items: Producer<List<FMKHeaderItem>?>
) : LinearLayout(context) {

    companion object {
        /**
         * Also read by the outer header content, which adds the status bar height to it to get its
         * preferred height.
         */
        val PREFERRED_HEIGHT = DpPxGetter.dp(44)
    }

    init {
        orientation = HORIZONTAL

        LinearLayout::setCenterForegroundGravity.invoke(this)

        val itemsList = FMKHeaderItemsList(context, items).apply {
            setLinearParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        }

        val title = FMKHeaderTitle(context, title)

        // 15 dp on both sides keeps the back button and the last item away from the row's edges.
        setHorizontalPadding(DpPxGetter.dp(15))

        // The addView order is the left-to-right order of the row.
        addView(FMKHeaderGoBackButton(context, goBackHandler))
        addView(title)
        addView(itemsList)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width becomes exact at the largest size the parent's spec allows, with 0 as the
        // fallback. This gives the weighted items list a definite width to divide.
        val parentWidth = getMaxMeasurement(
            widthMeasureSpec,
            0
        ).makeExactlyMeasureSpec()
        // Height becomes exact, with the 44 dp preferred height passed as the default measurement
        // for the parent's spec.
        val parentHeight = getDefaultMeasurement(
            heightMeasureSpec,
            PREFERRED_HEIGHT.getPxInt(context)
        ).makeExactlyMeasureSpec()
        super.onMeasure(parentWidth, parentHeight)
    }

}
