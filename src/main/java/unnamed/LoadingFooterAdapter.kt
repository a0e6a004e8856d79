package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/** The list's footer while its next page loads: a spinner. */
class LoadingFooterAdapter : LoadStateAdapter<LoadingFooterAdapter.ViewHolder>() {

    class ViewHolder(val progress: ProgressBar, root: FrameLayout) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val progress = ProgressBar(parent.context)
        val root = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(0, 16.dp, 0, 16.dp)
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return ViewHolder(progress, root)
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.progress.isVisible = loadState is LoadState.Loading
    }
}
