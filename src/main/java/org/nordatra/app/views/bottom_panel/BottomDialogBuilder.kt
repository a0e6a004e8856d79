/*
 * Builds the content of a bottom panel as a vertical list of views and buttons, kept in call
 * order. The static show function creates a builder, runs the caller's block on it and passes the
 * built container to the panel. By default, buttons run their action and then hide the panel. The
 * close button is appended by build, so it always ends up last, after everything added before
 * build.
 */
package org.nordatra.app.views.bottom_panel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import org.nordatra.app.R
import org.nordatra.app.utils.SizeManager
import org.nordatra.app.views.button.FMKButton
import org.nordatra.app.views.button.FMKButtonColor
import org.nordatra.app.views.button.FMKButtonSize
import org.nordatra.uikit.components.AppTextView
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.androidutils.context_getters.dp_px.DpPxGetter
import ru.hnau.androidutils.ui.view.utils.setBottomPadding
import ru.hnau.androidutils.ui.view.utils.setTopPadding

class BottomDialogBuilder(
    private val bottomPanelView: BottomPanelView
) {

    companion object {

        private val SEPARATION = SizeManager.DEFAULT_SEPARATION
        private val SMALL_SEPARATION = DpPxGetter.dp(4)

        fun show(
            bottomPanelView: BottomPanelView,
            constructor: BottomDialogBuilder.() -> Unit
        ) {
            val builder = BottomDialogBuilder(bottomPanelView)
            builder.constructor()
            bottomPanelView.showView(builder.build())
        }
    }

    private val context: Context
        get() = bottomPanelView.context

    /**
     * Hides the whole panel; it is used by the close button and by every closeOnClick wrapper.
     */
    internal fun hideDialog() = bottomPanelView.hide()

    /**
     * The context getter is safe to use here because bottomPanelView is a constructor property and
     * is set before this initializer runs.
     */
    private val closeButton = FMKButton(
        context = context,
        text = StringGetter(R.string.dialog_close),
        onClick = this::hideDialog,
        color = FMKButtonColor.WHITE_WITH_BLUE_TEXT,
        size = FMKButtonSize.TEXT_SIZE_19,
    ).apply {
        setBottomPadding(0)
        setTopPadding(SMALL_SEPARATION)
    }

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setTopPadding(SEPARATION)
        setBottomPadding(SMALL_SEPARATION)
    }

    fun view(view: View) {
        view.apply {
            // The first child gets no top padding, because the container already has SEPARATION at
            // its top. Each later child gets SEPARATION as spacing. Any vertical padding the
            // caller set on the view is overwritten.
            setTopPadding(if (container.childCount == 0) DpPxGetter.ZERO else SEPARATION)
            setBottomPadding(0)
        }
        container.addView(view)
    }

    fun button(
        text: StringGetter,
        onClick: () -> Unit,
        color: FMKButtonColor,
        size: FMKButtonSize = FMKButtonSize.TEXT_SIZE_19,
        closeOnClick: Boolean = true,
    ) = view(
        FMKButton(
            context = context,
            text = text,
            onClick = if (closeOnClick) {
                {
                    // The action runs first and the panel hides afterwards, so the action still
                    // sees the panel open.
                    onClick()
                    hideDialog()
                }
            } else onClick,
            color = color,
            size = size,
        )
    )

    fun button(
        text: StringGetter,
        onClick: () -> Unit,
        primary: Boolean = false,
        dangerous: Boolean = false,
        closeOnClick: Boolean = true,
    ) = button(
        text = text,
        onClick = onClick,
        color = if (primary) {
            FMKButtonColor.BLUE_WITH_WHITE_TEXT
        } else {
            FMKButtonColor.WHITE_WITH_BLUE_BORDER_AND_TEXT
        },
        closeOnClick = closeOnClick,
    )

    fun customSmallMinutesButton(
        text: String,
        onClick: () -> Unit,
        closeOnClick: Boolean = true,
    ) {
        // With a null root, the layout_* attributes on the inflated root are not applied; the
        // container supplies default layout params in addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_small_minutes_button, null, false)
        val finalOnClick = if (closeOnClick) {
            {
                onClick()
                hideDialog()
            }
        } else onClick

        view.setOnClickListener { finalOnClick() }

        // Text must contain at least one space, or destructuring throws. For example, "100 80"
        // gives old "100" and new "80", and any third part is ignored.
        val (oldMinutes, newMinutes) = text.split(Regex(" "))
        // The label always comes from a fixed string resource, whatever text is passed.
        view.findViewById<AppTextView>(R.id.minutesPackTextView).setText(R.string.activity_sound_main_page_listen_price_welcome_minutes_for)
        view.findViewById<AppTextView>(R.id.oldPriceTextView).text = oldMinutes
        view.findViewById<AppTextView>(R.id.newPriceTextView).text = newMinutes

        this.view(view)
    }

    fun onHide(invoke: () -> Unit) = bottomPanelView.setOnHide(invoke)

    fun build(): View = container.apply {
        // Removing the close button first keeps a repeated build from throwing for a child that
        // already has a parent, and moves the button back to the end.
        removeView(closeButton)
        addView(closeButton)
    }

}
