/*
 * Binds one cancellation item to a list row, setting its stub state and passing any row click to
 * the optional callback.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AppViewHolder(
    private val binding: AppUsageItemBinding,
    private val onAppClicked: (() -> Unit)?,
): RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CancellationItem.Item) {
        val root = binding.root
        root.setStubState(item.stubState())
        root.setOnClickListener(::onRootClick)
    }

    private fun onRootClick(view: View) {
        onAppClicked?.invoke()
    }
}
