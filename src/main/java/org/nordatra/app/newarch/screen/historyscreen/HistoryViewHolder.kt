/*
 * Finds the history screen's child views once, when the holder is built, and exposes them as
 * properties for the code that drives the screen. The bonus panel's close and activate controls
 * are searched for inside that panel, not the whole layout. The progress indicator gets its
 * drawable here too, so it is ready before the holder is used. Each property has a non-null type,
 * so a missing id makes construction fail.
 */
package org.nordatra.app.newarch.screen.historyscreen

import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import org.nordatra.app.R
import org.nordatra.app.newarch.abs.view.ViewHolder
import org.nordatra.app.newarch.view.userpathhistory.HistoryControlsView
import org.nordatra.app.newarch.view.userpathhistory.HistoryMapContainerView
import org.nordatra.app.newarch.view.userpathhistory.UserPathHistoryView
import org.nordatra.uikit.components.MagicProgressDrawable

class HistoryViewHolder(
    view: View,
) : ViewHolder(view) {
    val showFaqButton: View = view.findViewById<ImageButton>(R.id.history_show_faq)
    val googleMapView: HistoryMapContainerView = view.findViewById<HistoryMapContainerView>(R.id.history_map_container)
    val historyLinePath: UserPathHistoryView = view.findViewById<UserPathHistoryView>(R.id.history_side_bar)
    /**
     * The cast throws at construction if the view under this id is not a HistoryControlsView.
     */
    val historyControls = view.findViewById<View>(R.id.history_controls_container) as HistoryControlsView
    val date: CheckedTextView = view.findViewById<CheckedTextView>(R.id.date)
    val today: CheckedTextView = view.findViewById<CheckedTextView>(R.id.today)
    val yesterday: CheckedTextView = view.findViewById<CheckedTextView>(R.id.yesterday)
    val progressLayout: View = view.findViewById<RelativeLayout>(R.id.history_progress_container)
    val emptyMessageLayout: View =
        view.findViewById<RelativeLayout>(R.id.history_empty_message_container)
    /**
     * Declared var, unlike its neighbours, so callers may replace the view.
     */
    var exitButton: View = view.findViewById<AppCompatImageView>(R.id.controller_history_back)
    val toolbar: View = view.findViewById<FrameLayout>(R.id.history_toolbar)

    // function bonus
    val functionBonusView: View = view.findViewById<View>(R.id.functionBonusView)
    /**
     * Searching from functionBonusView limits closeButton to the panel's own subtree, so a same-id
     * view elsewhere is not picked up.
     */
    val functionBonusClose: ImageView = functionBonusView.findViewById<AppCompatImageView>(R.id.closeButton)
    val functionBonusActivate: TextView = functionBonusView.findViewById<TextView>(R.id.activateTextView)

    init {
        // The progress id comes from a different R class. Its background is replaced with a
        // MagicProgressDrawable built with the legacy_white colour.
        progressLayout.findViewById<View>(ru.gdemoideti.parent.R.id.progress).background = MagicProgressDrawable(
            view.context,
            ContextCompat.getColor(view.context, R.color.legacy_white)
        )
    }

}
