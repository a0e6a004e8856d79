package unnamed

import org.nordatra.base.resourceProvider.ResourcesProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * The status line beside a child's pin: the state's sentence (or the latest app's) and how long ago it
 * was fixed, drawn as a small label.
 */
class ChildStatusRenderer(
    private val context: Context,
    private val activitiesStackProvider: ActivityStackProvider,
    private val resourcesProvider: ResourcesProvider,
    private val childStatusTextProvider: ChildStatusTextSource,
    private val childStatusTimeProvider: StateTimeFormatter,
) {
    private var nextId = 0

    fun renderStatus(state: LocationState, latestApp: AppUsage2?): SpeedIcon {
        val text = childStatusTextProvider.getStatusTextWithLatestApp(state, latestApp)
        val time = childStatusTimeProvider.format(state.date?.time, state.isWas())
        return SpeedIcon(nextId++, renderLabel(listOf(text, time).filter { it.isNotEmpty() }.joinToString(" · ")))
    }
}

/** A one-line label: dark text on white, as wide as the text. */
internal fun renderLabel(text: String): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF212121.toInt()
        textSize = dp(12f)
    }
    val padding = dp(6f)
    val width = (paint.measureText(text) + 2 * padding).toInt().coerceAtLeast(1)
    val height = (paint.descent() - paint.ascent() + 2 * padding).toInt().coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(0xFFFFFFFF.toInt())
    canvas.drawText(text, padding, padding - paint.ascent(), paint)
    return bitmap
}
