package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A shape given as SVG path data ([pathData]) whose units are dp: the path is scaled by the density
 * and drawn from the top-left corner of the shape's bounds.
 */
class SvgPathShape(private val pathData: String) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = PathParser().parsePathString(pathData).toPath()
        path.transform(Matrix().apply { scale(density.density, density.density) })
        return Outline.Generic(path)
    }
}
