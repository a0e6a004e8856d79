package unnamed

import android.content.Context
import android.graphics.Paint
import androidx.appcompat.widget.AppCompatTextView

class TextPaintFactory(
    private val context: Context,
    private val activitiesStackProvider: ActivityStackProvider
) : TextPaintProvider {

    /**
     * Builds a throwaway view on each call just to resolve the text appearance into a Paint.
     */
    override fun createTextPaint(textAppearanceResId: Int): Paint {

        // Prefer the current activity's context, fall back to the given context.
        val viewContext = activitiesStackProvider.currentActivity ?: context

        // Create view with specific textStyle.
        val sampleTextView = AppCompatTextView(viewContext)
        sampleTextView.setTextAppearance(textAppearanceResId)

        // Create Paint from view's textStyle.
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The size is in pixels, already scaled for the view context.
        textPaint.textSize = sampleTextView.textSize
        textPaint.typeface = sampleTextView.typeface
        // Centered, so the x given to drawText is the text's midpoint.
        textPaint.textAlign = Paint.Align.CENTER
        return textPaint
    }
}
