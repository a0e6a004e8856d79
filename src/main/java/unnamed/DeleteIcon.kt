/*
 * Builds the filled delete icon as a vector on first access and caches it in a file-level
 * variable, so later reads return the same ImageVector.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Stays null until the first read of Icons.Filled.Delete; after that it is never reset.
 */
private var _delete: ImageVector? = null

internal val Icons.Filled.Delete: ImageVector
  get() {
    if (_delete != null) {
      return _delete!!
    }
    _delete = materialIcon(name = "Filled.Delete") {
      materialPath {
        // The first subpath is the bin body, spanning x 6 to 18 and y 7 to 21, with 2-unit rounded
        // bottom corners.
        moveTo(6.0f, 19.0f)
        curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        horizontalLineToRelative(8.0f)
        curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        verticalLineTo(7.0f)
        horizontalLineTo(6.0f)
        verticalLineToRelative(12.0f)
        close()
        // The second subpath is the lid, a bar from x 5 to 19 and y 4 to 6, with a handle stepping
        // up 1 unit between x 8.5 and 15.5.
        moveTo(19.0f, 4.0f)
        horizontalLineToRelative(-3.5f)
        lineToRelative(-1.0f, -1.0f)
        horizontalLineToRelative(-5.0f)
        lineToRelative(-1.0f, 1.0f)
        horizontalLineTo(5.0f)
        verticalLineToRelative(2.0f)
        horizontalLineToRelative(14.0f)
        verticalLineTo(4.0f)
        close()
      }
    }
    return _delete!!
  }
