/*
 * Fills a child row's header (name, avatar and battery block) from a Child, an optional warning
 * and an optional geo location, after ChildBatteryView has done its own binding. The layout is
 * inflated into the view itself at construction, and the three subviews are looked up lazily on
 * first use. bind picks one of three displays: a pending or rejected tie, a watch with no location
 * yet, or the normal case. Then, except for the tie case, it colours the name by SOS state and
 * hides the battery block when a warning is present.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.classes.isInSosMode
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning
import unnamed.ChildLocationModel as ChildLocation
import org.nordatra.strings.R.string

internal class ChildInfoTopView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChildBatteryView(context, attrs) {

    /**
     * Lazy because property initializers run before init inflates the layout, so an eager
     * findViewById here would find nothing; the getters below unwrap these.
     */
    private val nameView = lazy { findViewById<TextView>(R.id.name) }
    private val avatarView = lazy { findViewById<ImageView>(R.id.avatar) }
    private val batteryBlockView = lazy { findViewById<View>(R.id.batteryBlock) }

    /**
     * Returns a leading space plus the gendered SOS text, or an empty string when not in SOS mode,
     * so the result can be appended straight to the name.
     */
    private fun buildSosLabel(child: Child): String = when {
        !child.isInSosMode -> ""
        child.isGirl() -> " ${context.getString(string.children_list_activity_item_child_switch_on_sos_mode_female)}"
        else -> " ${context.getString(string.children_list_activity_item_child_switch_on_sos_mode_male)}"
    }

    private val avatar: ImageView get() = avatarView.value

    private val batteryBlock: View get() = batteryBlockView.value

    private val name: TextView get() = nameView.value

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_child_info_top_list,
            this,
            true
        )
    }

    @SuppressLint("SetTextI18n")
    override fun bind(child: Child, warning: ScreenWarning?, locationModel: ChildLocation.Geo?){
        super.bind(child, warning, locationModel)

        // Pending or rejected tie: placeholder avatar and no battery, and a null or blank name
        // falls back to the placeholder. The early return skips the SOS colour and warning steps
        // below.
        if (setOf(ChildStatus.tie_rejected_by_time, ChildStatus.tie_rejected_by_parent, ChildStatus.tie_pending_approve).contains(child.status)) {
            batteryBlock.visibility = View.GONE
            avatar.visibility = View.VISIBLE
            avatar.setImageResource(org.nordatra.skin.parent.R.drawable.ic_empty_user)
            name.text = (child.name?.takeIf { it.isNotBlank() }
                ?: context.getString(string.empty_child_name_placeholder))
            return
        } else if (child.isWatch() && locationModel  == null) {
            avatar.visibility = View.VISIBLE
            avatar.setImageResource(R.drawable.ic_children_list_connecting_watch)
            batteryBlock.visibility = View.GONE
            name.text = "ID ${child.deviceId ?: "???"}"
        } else {
            batteryBlock.visibility = View.VISIBLE
            // Here only a null name gets the placeholder; a blank name is kept, unlike in the tie
            // branch.
            name.text = (child.name
                ?: context.getString(string.empty_child_name_placeholder)) + buildSosLabel(
                child
            )
            // With no photo the avatar is hidden entirely rather than showing a default image.
            if (child.photo.isBlank()) {
                avatar.visibility = View.GONE
            } else {
                avatar.visibility = View.VISIBLE
                ImageLoader2.loadImage(child.photo, avatarView.value)
            }
        }

        name.setTextColor(
            ColorResolver.getColor(
                context,
                if (child.isInSosMode) org.nordatra.tenetds.R.color.saturate_r_500 else org.nordatra.tenetds.R.color.deep_900
            )
        )

        // Any warning hides the battery block, overriding the VISIBLE set in the normal branch.
        if (warning != null) batteryBlock.visibility = View.GONE
    }

}
