/*
 * Builds the header's outer frame: a background drawable that reacts to content scrolling, a top
 * padding equal to the status bar height when the header sits under the status bar, and the row
 * container holding the back button, title and items. The padding and the scroll state are
 * observed only while the view is visible to the user, so changes that arrive while it is hidden
 * are not acted on.
 */
package org.nordatra.app.views.header.content

import android.content.Context
import android.widget.FrameLayout
import org.nordatra.app.views.header.FMKHeader
import org.nordatra.app.views.header.data.FMKHeaderItem
import ru.hnau.androidutils.context_getters.DrawableGetter
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.androidutils.ui.view.utils.ViewIsVisibleToUserProducer
import ru.hnau.androidutils.ui.view.utils.setTopPadding
import ru.hnau.jutils.helpers.Box
import ru.hnau.jutils.producer.Producer
import ru.hnau.jutils.producer.extensions.observeWhen

internal class FMKHeaderContent(
    context: Context,
    goBackHandler: Producer<Box<() -> Unit>?>,
    title: Producer<StringGetter>,
    items: Producer<List<FMKHeaderItem>?>,
    contentIsScrolled: Producer<Boolean>,
    underStatusBar: Producer<Boolean> = FMKHeader.DEFAULT_UNDER_STATUS_BAR_PRODUCER,
    background: DrawableGetter?
) : FrameLayout(context) {

    private val isVisibleToUserProducer = ViewIsVisibleToUserProducer(this)

    /**
     * Emits a zero height when underStatusBar is false; otherwise it emits the device status bar
     * height, which pushes the row below the status bar.
     */
    private val statusBarHeight = underStatusBar
        .observeWhen(isVisibleToUserProducer)
        .map { underStatusBar ->
            if (underStatusBar) DpPxGetter(context.statusBarHeight_px.toFloat())
            else DpPxGetter(0f)
        }

    private val contentContainer = FMKHeaderContentContainer(context, goBackHandler, title, items)

    /**
     * Example: under the status bar the header wants 44 dp plus the status bar height; otherwise
     * it wants just 44 dp. This matches the top padding applied in init.
     */
    val preferredHeight = statusBarHeight.map { statusBarHeight ->
        FMKHeaderContentContainer.PREFERRED_HEIGHT.plus(statusBarHeight)
    }

    init {
        statusBarHeight.attach { top ->
            setTopPadding(top)
        }

        // Scroll changes are ignored while the header is hidden, so the background animator only
        // runs for a visible header.
        val isScrolledProducer = contentIsScrolled.observeWhen(isVisibleToUserProducer)

        setBackground(
            FMKHeaderContentBackground.create(
                defaultBackground = background?.get(context),
                contentIsScrolledProducer = isScrolledProducer
            )
        )

        addView(contentContainer)
    }

}
