package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Gets a LayoutInflater from the parent's context, so inflated items use that context's theme.
 */
internal object HeaderInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
