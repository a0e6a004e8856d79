/*
 * Inflates the header item binding without attaching it to the parent.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

internal object HeaderBindingFactory : (
    LayoutInflater, ViewGroup,
) -> ItemHeaderBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemHeaderBinding {
        return ItemHeaderBinding.inflate(layoutInflater, parent, false)
    }
}
