/*
 * Inflates the add-button item binding with attachToParent set to false, so attaching the view is
 * left to the caller.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

internal object AddButtonBindingFactory : (
    layoutInflater: LayoutInflater, parent: ViewGroup,
) -> ItemAddButtonBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemAddButtonBinding {
        return ItemAddButtonBinding.inflate(layoutInflater, parent, false)
    }
}
