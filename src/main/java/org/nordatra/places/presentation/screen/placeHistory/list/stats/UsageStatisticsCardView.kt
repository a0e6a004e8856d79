/*
 * Shows a usage-statistics card with a stacked bar diagram, a wrapping set of category labels with
 * coloured dots, a total-time text and a change-versus-yesterday line. Callers drive it only
 * through setup, passing a DiagramState. The loading state swaps the content for a loading layout,
 * and the data state fills the diagram, the tags and the texts. onSeeMoreClicked forwards clicks
 * on the see-more view.
 */
package org.nordatra.places.presentation.screen.placeHistory.list.stats

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.card.MaterialCardView
import org.nordatra.places.databinding.UsageStatisticsCardBinding
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryItem.CompareToYesterday
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryItem.DiagramState
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryItem.UsageData
import org.nordatra.tenetds.R
import unnamed.dp
import unnamed.dpInt

internal class UsageStatisticsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent inflates the layout straight into the card.
     */
    private val binding = UsageStatisticsCardBinding.inflate(LayoutInflater.from(context), this)

    var onSeeMoreClicked: (() -> Unit)? = null
        set(value) {
            field = value
            // The listener is replaced on every assignment. Assigning null leaves a listener that
            // does nothing.
            binding.seeMore.setOnClickListener { value?.invoke() }
        }

    init {
        radius = cornerRadius
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.unique_bg_layer2))
        setContentPadding(padding, padding, padding, padding)
        // Turning off clipping lets child content draw into the padding area rather than being cut
        // at its edge.
        clipChildren = false
        clipToPadding = false
    }

    private fun setData(diagram: List<UsageData>) {
        binding.diagram.usageData = diagram
        // Old tags are cleared first, so repeated setup calls do not pile up labels.
        binding.tagsContainer.removeAllViews()
        // Only positive entries get a tag. This also drops zero entries between positive ones,
        // which the diagram still iterates.
        diagram.filter { it.percent > 0 }
            .forEach {
                TextView(context).apply {
                    text = it.categoryName
                    setTextAppearance(R.style.TextAppearance_Tenet_Paragraph3)
                    setTextColor(ContextCompat.getColor(context, R.color.deep_500))

                    val categoryPoint = ContextCompat.getDrawable(
                        context,
                        org.nordatra.places.R.drawable.ic_usage_category_point
                    )
                    // This uses the same hex parsing and primary_600 fallback as the diagram, so
                    // each dot matches its bar segment.
                    val pointColor = try {
                        Color.parseColor("#${it.color}")
                    } catch (e: Exception) {
                        ContextCompat.getColor(context, R.color.primary_600)
                    }
                    // The drawable is wrapped before tinting. If it cannot be loaded, the label
                    // shows no icon.
                    categoryPoint?.let { drawable ->
                        val wrapped = DrawableCompat.wrap(drawable)
                        DrawableCompat.setTint(wrapped, pointColor)
                        setCompoundDrawablesWithIntrinsicBounds(wrapped, null, null, null)
                        compoundDrawablePadding = dpInt(4)
                    } ?: setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                    layoutParams = FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // These margins are raw pixels, not converted through dpInt.
                        setMargins(8, 8, 8, 8)
                    }
                    binding.tagsContainer.addView(this)
                }
            }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.loadingLayout.isVisible = isLoading
        binding.contentContainer.isVisible = !isLoading
    }

    private fun setPercentageChange(percentageModel: CompareToYesterday?) {
        // The text is cleared when there is no comparison, so a stale value from an earlier setup
        // is not left showing.
        if (percentageModel == null || percentageModel.text == null) {
            binding.percentageText.text = ""
            return
        }

        // The arrow direction comes only from isArrowUp; the text itself is shown unchanged after
        // it.
        val arrowPrefix = if (percentageModel.isArrowUp) "▲" else "▼"
        binding.percentageText.text = "$arrowPrefix ${percentageModel.text}"
    }

    fun setup(data: DiagramState) {
        when (data) {
            is DiagramState.DiagramData -> {
                setLoading(false)
                setData(data.diagram)
                binding.totalTimerText.text = data.totalTimerTitle
                setPercentageChange(data.compareToYesterday)
            }
            // Loading only toggles visibility. The earlier diagram, tags and texts stay in their
            // views and reappear on the next data state.
            DiagramState.DiagramLoading -> setLoading(true)
        }
        invalidate()
    }

    companion object {

        /**
         * Used for all four content-padding sides in init.
         */
        private val padding = dpInt(16)
        private val cornerRadius = dp(16f)
    }
}
