package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class SvgPathShape(private val pathData: String) : Shape {

    /**
     * A new path is built on each outline request, so it always matches the current size.
     */
    private fun createPath(size: Size): Path = Path().apply {
        reset()
        // The path data scaled from its own extent to the shape's size.
        PathParser().parsePathString(pathData).toPath(this)
        val bounds = getBounds()
        transform(Matrix().apply { scale(size.width / bounds.right, size.height / bounds.bottom) })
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
