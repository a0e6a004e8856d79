/*
 * Modifier node that sets the vertical alignment in a child's parent data. It reuses any
 * ColumnParentData from earlier modifiers, or creates one when none is present, then writes the
 * alignment it holds into it.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density

class ColumnAlignmentNode(
    var vertical: Alignment.Vertical
) : Modifier.Node(), ParentDataModifierNode {

    override fun Density.modifyParentData(parentData: Any?): ColumnParentData {
        val rowColumnParentData = (parentData as? ColumnParentData)
            ?: ColumnParentData()
        rowColumnParentData.alignment = Alignments.vertical(vertical)
        return rowColumnParentData
    }
}
