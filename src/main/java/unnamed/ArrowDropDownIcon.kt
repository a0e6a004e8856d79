/*
 * Lazily builds the filled drop-down arrow icon once and caches it in a private field for later
 * reads.
 */
package unnamed

public val Icons.Filled.ArrowDropDown: ImageVector
    get() {
        if (_arrowDropDown != null) {
            return _arrowDropDown!!
        }
        _arrowDropDown = materialIcon(name = "Filled.ArrowDropDown") {
            materialPath {
                // Traces a downward triangle from (7,10) to (12,15) to (17,10), then closes back
                // to the start.
                moveTo(7.0f, 10.0f)
                lineToRelative(5.0f, 5.0f)
                lineToRelative(5.0f, -5.0f)
                close()
            }
        }
        return _arrowDropDown!!
    }

private var _arrowDropDown: ImageVector? = null
