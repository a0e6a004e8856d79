package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class PathDataShape(private val pathData: String) : Shape {

    /**
     * A new path is built on each outline request, so it always matches the current size.
     */
    private fun createPath(size: Size): Path = PathFactory.create().apply {
        reset()
        PathDataParser.parse(pathData, size, this)
        // Closing joins the last point back to the contour start.
        close()
    }

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        return Outline.Generic(
            path = createPath(size)
        )
    }
}
