package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.vector.PathParser

/** SVG path data drawn into a canvas: the path of a [viewport] scaled to the canvas' size. */
object SvgPathParser {

    /** The path of [pathData] scaled from [viewport] to [size]; null when the data does not parse. */
    fun parse(pathData: String, size: Size, viewport: Size): Path? = try {
        PathParser().parsePathString(pathData).toPath().apply {
            transform(Matrix().apply { scale(size.width / viewport.width, size.height / viewport.height) })
        }
    } catch (e: IllegalArgumentException) {
        null
    }
}
