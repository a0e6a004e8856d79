/*
 * Builds the on-boarding header row in the events list from the currently selected child rather
 * than from the bound item. It shows or hides a statistics block and fills a description from one
 * of six strings, chosen by platform and gender. The close icon forwards taps to the bound header
 * item.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import org.nordatra.app.R
import org.nordatra.app.events.EventVM
import org.nordatra.base.utils.ext.string
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.uikit.components.AppTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventOnBoardingHolder(itemView: View) : EventVH(itemView), KoinComponent {

    private val descriptionView = itemView.findViewById<AppTextView>(R.id.events_on_boarding_description)
    private val statisticsBlock = itemView.findViewById<ConstraintLayout>(R.id.events_on_boarding_statistics)

    /**
     * Resolved lazily through Koin on first access, which is the first onBind.
     */
    private val childUtils: ChildrenUtils by inject()

    init {
        // The listener is set once per holder, so it reads itemVM at tap time; a null itemVM makes
        // the tap a no-op.
        itemView.findViewById<AppCompatImageView>(R.id.events_on_boarding_close).setOnClickListener {
            (itemVM as EventVM.Local.Header?)?.onClickClose()
        }
    }

    override fun onBind(eventVM: EventVM) {
        val ctx = itemView.context
        // The eventVM argument is not read; all content comes from the selected child.
        val child = childUtils.getSelectedChild()

        val name = if (child.name.isEmpty()) ctx.string(R.string.events_on_boarding_unknown) else child.name
        val isAndroid = child.isAndroid()

        // GONE removes the statistics block from layout for non-Android children, so the
        // description takes its space.
        statisticsBlock.visibility = if (isAndroid) View.VISIBLE else View.GONE

        // Platform selects the string family first, and gender then picks within it; for example,
        // a non-Android girl gets text1_female.
        val textRes = if (isAndroid) {
            when {
                child.isGirl() -> R.string.events_on_boarding_text_female
                child.isBoy() -> R.string.events_on_boarding_text_male
                else -> R.string.events_on_boarding_text_neutral
            }
        } else {
            when {
                child.isGirl() -> R.string.events_on_boarding_text1_female
                child.isBoy() -> R.string.events_on_boarding_text1_male
                else -> R.string.events_on_boarding_text1_neutral
            }
        }

        // The name, or the unknown placeholder, fills the resource's format argument.
        descriptionView.text = ctx.resources.getString(textRes, name)
    }
}
