/*
 * Shows one list row with a title, an app name and a settings control. The constructor inflates
 * the row, reads the subtitle once from the callback and sends settings clicks back to that
 * callback. After that, bind fills the row from an app, or shows a fallback title and hides the
 * name when there is no app.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.strings.R.string
import org.nordatra.uikit.components.AppTextView

class AppStatNowViewHolder(parent: ViewGroup, callback: Callback) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_appstat_now, parent, false)) {

    private val context: Context = parent.context
    /**
     * Read once at construction, so a subtitle that the callback changes later does not show up
     * when this holder is bound again.
     */
    private val subtitle: String? = callback.getSubtitle()
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    init {
        val settings: AppTextView = itemView.findViewById(R.id.settings)
        settings.setOnClickListener { v -> onSettingsClick(callback, v) }
    }

    fun bind(app: AppStat?) {

        // A null app gives a title built from the same default string that stands in for a missing
        // subtitle, and hides the name; the next non-null bind makes the name visible again.
        if (app == null) {
            titleView.text = context.getString(string.appstat_today_06,
                context.getString(string.appstat_today_02))
            nameView.visibility = View.GONE
            return
        }


        // A null or empty subtitle falls back to the default string.
        val subTitleText = if (TextUtils.isEmpty(subtitle)) getStringCompat(context, string.appstat_today_02) else subtitle
        titleView.text = getFormattedString(
            context,
            string.appstat_today_01,
            subTitleText,
        )

        nameView.text = app.name
        nameView.visibility = View.VISIBLE
    }

    private fun onSettingsClick(callback: Callback, v: View) {
        callback.onSettingsClicked()
    }

    interface Callback: BaseCallback {
        fun getSubtitle(): String?
    }

}
