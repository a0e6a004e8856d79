package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** A small dialog that shows a link that was copied, with a line of text about it. */
class CopyLinkDialog(context: Context) : Dialog(context) {

    val linkView = TextView(context)
    val textView = TextView(context)

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(linkView)
            addView(textView)
        })
        setCanceledOnTouchOutside(true)
    }
}
