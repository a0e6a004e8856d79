/*
 * A card view that inflates its own binding and fills it from a BigMenuItemState. bind sets the
 * icon and a fixed tint, the background, the click action, the corner radius and zero elevation.
 * It then delegates to setupText for the titles, the label and the red dot. Calling bind again
 * rebinds the same view to a new state.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.view.isGone
import org.nordatra.tenetds.R

class StatusCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr) {

    private val binding = StatusCardBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private fun setupText(state: BigMenuItemState) {
        with(binding) {
            title.text = state.title
            subtitle.text = state.subtitle
            // The label is hidden when its text is empty, and the red dot is hidden unless
            // showRedDot is true.
            label.isGone = state.label.isEmpty()
            redDot.isGone = !state.showRedDot
            label.text = state.label
        }
    }

    fun bind(state: BigMenuItemState) {
        with(binding) {
            icon.setImageResource(state.iconRes)
            icon.imageTintList = ColorStateList.valueOf(
                context.getColor(R.color.deep_999)
            )
            setCardBackgroundColor(resources.getColor(state.backgroundColorRes))
            // Taps go through setDebouncedClickListener, and a null onClick makes a tap do
            // nothing.
            root.setDebouncedClickListener { state.onClick?.invoke() }
            setRadius(state.cornerRadius)
            // Both the view elevation and the card elevation are zeroed so no shadow is drawn.
            setElevation(0F)
            setCardElevation(0F)
            setupText(state)
        }
    }
}
