/*
 * Modifier node that holds a layout id as its value and supplies itself as parent data.
 */
package unnamed

import androidx.compose.ui.Modifier

class LayoutIdModifier(layoutId: Any) : Modifier.Node(), ParentDataProvider, ValueProvider3 {
    override var value: Any = layoutId

    override fun Density.modifyParentData(parentData: Any?): Any? {
        return this@LayoutIdModifier
    }
}
