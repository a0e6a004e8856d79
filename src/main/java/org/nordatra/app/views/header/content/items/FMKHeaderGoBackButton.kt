/*
 * Shows either an empty placeholder or a back button in a header slot, depending on whether a
 * go-back handler is currently set. The boxed handler producer drives both views. The button's
 * click reads whichever box was emitted last. The init block maps each box to whether it holds a
 * handler, reacts only to changes in that, and calls showView with a transition side.
 */
package org.nordatra.app.views.header.content.items

import android.content.Context
import android.view.View
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import org.nordatra.app.R
import org.nordatra.app.views.header.content.items.base.FMKHeaderButton
import org.nordatra.app.views.header.data.FMKHeaderItem
import ru.hnau.androidutils.context_getters.DrawableGetter
import ru.hnau.androidutils.ui.utils.Side
import ru.hnau.androidutils.ui.utils.h_gravity.HGravity
import ru.hnau.androidutils.ui.view.utils.createIsVisibleToUserProducer
import ru.hnau.androidutils.ui.view.view_changer.ViewChanger
import ru.hnau.jutils.helpers.Box
import ru.hnau.jutils.producer.Producer
import ru.hnau.jutils.producer.extensions.filterUnique
import ru.hnau.jutils.producer.extensions.observeWhen
import ru.hnau.jutils.producer.extensions.toProducer

class FMKHeaderGoBackButton(
    context: Context,
    goBackHandler: Producer<Box<() -> Unit>>,
) : ViewChanger(
    context = context,
    contentGravity = HGravity.END_CENTER_VERTICAL,
    appearingInterpolator = LinearOutSlowInInterpolator(),
    disappearingInterpolator = FastOutLinearInInterpolator()
) {
    // Empty placeholder shown while there is no go-back handler
    private val stubView by lazy { View(context) }
    /**
     * Each emitted box becomes a click listener that invokes the handler only if the box is
     * non-empty, so a click after the handler is cleared does nothing.
     */
    private val button by lazy {
        FMKHeaderButton(
            context,
            FMKHeaderItem(
                "go_back",
                ICON,
                goBackHandler.map { onClick -> { _: View -> onClick.value?.invoke() } }
            ).toProducer()
        )
    }

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * source order, and the init block reads this.
     */
    private val isVisibleToUserProducer = createIsVisibleToUserProducer()

    init {
        // While the view is not visible to the user, handler changes are not observed. Because of
        // filterUnique, replacing one non-null handler with another does not re-run the
        // transition.
        goBackHandler
            .observeWhen(isVisibleToUserProducer)
            .map { it.value != null }
            .filterUnique()
            .attach { haveGoHandler ->
                val (view, transitionSide) = when (haveGoHandler) {
                    // The button and the placeholder use opposite sides, so showing and hiding the
                    // back button run in mirrored directions.
                    true -> button to Side.START
                    false -> stubView to Side.END
                }
                showView(view, direction = transitionSide)
            }

    }

    companion object {

        private val ICON = DrawableGetter(R.drawable.ic_back)

    }

}
