package org.nordatra.uikit.components

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.nordatra.app.R

/**
 * A plain alert: a title, a message and an OK button that closes it. Callers set the texts of
 * [title] and [message] before showing it; an empty title is hidden.
 */
open class AlertDialog(context: Context) : Dialog(context) {

    @JvmField
    val title: TextView = TextView(context)

    @JvmField
    val message: TextView = TextView(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val ok = Button(context).apply {
            setText(R.string.menu_alert_ok)
            setOnClickListener { dismiss() }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(title)
            addView(message)
            addView(ok, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        })
        setOnShowListener { title.visibility = if (title.text.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE }
    }
}
