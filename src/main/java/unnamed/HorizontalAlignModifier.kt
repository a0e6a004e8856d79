/*
 * Compose modifier node that sets a horizontal bias on a child's AlignmentParentData. It reuses
 * existing parent data when present and creates new data otherwise.
 */
package unnamed

import androidx.compose.ui.Modifier

class HorizontalAlignModifier(var horizontal: Alignment.AlignmentHorizontal) :
    Modifier.Node(), ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): AlignmentParentData {
        return ((parentData as? AlignmentParentData)
            ?: AlignmentParentData()).also { data ->
            data.bias = CrossAxisAlignment.horizontal(horizontal)
        }
    }
}
