/*
 * A clickable rounded card that shows one award. Construction inflates the award layout into the
 * view, applies the theme's selectable-item background and a corner radius. bindAward then fills
 * the icon, title, count and background color from a ParentAward, and can be called again to
 * rebind.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import org.nordatra.app.R
import org.nordatra.styles.parent.R.dimen
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout

internal class AwardView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedFrameLayout(context, attrs, defStyleAttr) {

    private val binding = AwardLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val outValue = TypedValue()
        // With resolveRefs set to true, resourceId holds the drawable the attribute points to,
        // which is what setBackgroundResource needs.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
        setRound(context.resources.getDimension(dimen.round))
    }

    fun bindAward(award: ParentAward) {
        binding.icon.setImageResource(award.icon)
        binding.title.setText(award.title)
        binding.award.text = award.award.toString()
        binding.background.setBackgroundColor(ColorResolver.resolve(context, award.background))
    }
}
