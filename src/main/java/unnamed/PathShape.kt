/*
 * Draws a fixed rounded outline by parsing an SVG-style path string. The string is scaled from its
 * own coordinate space to whatever size the shape is given.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

public class PathShape : Shape {
    private val pathData = "M90.5,43C90.5,69.66 73.4,86 45.5,86C17.6,86 0.5,69.66 0.5,43C0.5,16.34 17.6,0 45.5,0C73.4,0 90.5,16.34 90.5,43Z"

    private fun createPath(size: Size): Path {
        // A new Path is built on every outline request, so there is no caching between sizes.
        return Path().apply {
            reset()
            PathDataParser.parse(
                pathData,
                size,
                Size(91f, 86f),
                this
            )
            close()
        }
    }

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Generic(createPath(size))
    }
}
