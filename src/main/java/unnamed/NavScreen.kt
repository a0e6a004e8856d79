package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The parent screen's frame: its root, the container of its screens, and the message bar's title
 * and close icon.
 */
interface NavScreen {
    val root: ViewGroup
    val container: ViewGroup
    val titleView: TextView
    val iconView: View
}
