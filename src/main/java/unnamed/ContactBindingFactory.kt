/*
 * Inflates the contact item binding without attaching it, leaving attachment to the caller.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ContactBindingFactory : (
    layoutInflater: LayoutInflater, parent: ViewGroup,
) -> ItemContactBinding {
    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): ItemContactBinding {
        return ItemContactBinding.inflate(layoutInflater, parent, false)
    }
}
