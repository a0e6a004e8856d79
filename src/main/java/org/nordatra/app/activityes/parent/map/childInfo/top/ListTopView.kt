/*
 * Shows the compact header used in the child list: an avatar, a name line and the inherited
 * battery row. A child whose watch is still connecting gets a fixed icon and its device ID, with
 * the battery hidden. Any other child gets its name, plus an SOS suffix when needed, and its photo
 * if one exists. Name colour follows SOS mode. A non-null warning hides the battery last, so it
 * overrides both branches.
 */
package org.nordatra.app.activityes.parent.map.childInfo.top

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.app.classes.isConnectingWatch
import org.nordatra.app.classes.isInSosMode
import org.nordatra.app.classes.photoUrl
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning

class ListTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TopView(context, attrs) {

    private val name: TextView by lazy { findViewById(R.id.name) }
    private val avatar: ImageView by lazy { findViewById(R.id.avatar) }
    private val batteryBlock: View by lazy { findViewById(R.id.batteryBlock) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_child_info_top_list, this, true)
    }

    override fun setContent(child: Child, warning: Warning?) {
        super.setContent(child, warning)
        if (child.isConnectingWatch) {
            avatar.isVisible = true
            avatar.setImageResource(R.drawable.ic_children_list_connecting_watch)
            batteryBlock.isVisible = false
            // A missing device ID falls back to question marks; for example, deviceId "123" gives
            // "ID 123".
            name.text = "ID " + (child.deviceId ?: "???")
        } else {
            batteryBlock.isVisible = true
            // A null name is replaced by a placeholder string, and the SOS suffix is appended
            // either way.
            name.text = (child.name ?: context.getString(R.string.empty_child_name_placeholder)) + getSosSuffix(child)
            val photoUrl = child.photoUrl
            // A null or blank photo URL hides the avatar instead of leaving an empty image.
            if (photoUrl.isNullOrBlank()) {
                avatar.isVisible = false
            } else {
                avatar.isVisible = true
                ImageLoaderWrapper.loadCircleImageInto(photoUrl, avatar)
            }
        }
        // The colour is set in both branches because a reused view would otherwise keep the red
        // from an earlier SOS child.
        if (child.isInSosMode) {
            name.setTextColor(ContextCompat.getColor(context, R.color.legacy_red_base))
        } else {
            name.setTextColor(ContextCompat.getColor(context, R.color.gray_90))
        }

        // This runs after the branches above, so it also overrides the batteryBlock.isVisible =
        // true set for ordinary children.
        if (warning != null) {
            batteryBlock.isVisible = false
        }
    }

    /**
     * Returns an empty string outside SOS mode; otherwise it returns a leading space followed by
     * the female or male string, chosen by isGirl.
     */
    private fun getSosSuffix(child: Child): String {
        return if (!child.isInSosMode) {
            ""
        } else {
            val stringRes = if (child.isGirl()) {
                R.string.children_list_activity_item_child_switch_on_sos_mode_female
            } else {
                R.string.children_list_activity_item_child_switch_on_sos_mode_male
            }
            " " + context.getString(stringRes)
        }
    }
}
