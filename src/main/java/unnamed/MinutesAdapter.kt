package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.app.experiments.buyMinutes.presentation.common.toView

/**
 * The minutes paywall's list: its title (with the discount's line where there is one), a button per
 * pack (the packs' product view), and the note under them. A tapped pack goes to the listener.
 */
class MinutesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<MinutesItem> = emptyList()
    private var callback: MinutesListener? = null

    fun setCallback(listener: MinutesListener) {
        callback = listener
    }

    fun submit(newItems: List<MinutesItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HeaderItem -> TYPE_HEADER
        is ContentItem -> TYPE_CONTENT
        FooterItem -> TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val frame = android.widget.FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(frame) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val frame = holder.itemView as ViewGroup
        frame.removeAllViews()
        val context = frame.context
        when (val item = items[position]) {
            is HeaderItem -> frame.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = if (item.hasDiscount) {
                    context.getString(R.string.paywall_minutes_title) + "\n" + context.getString(R.string.paywall_minutes_discount)
                } else {
                    context.getString(R.string.paywall_minutes_title)
                }
            })
            is ContentItem -> frame.addView(item.product.toView(context).apply {
                setOnClickListener { callback?.onMinuteSelected(item.index) }
            })
            FooterItem -> frame.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setText(R.string.paywall_minutes_footer)
            })
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CONTENT = 1
        const val TYPE_FOOTER = 2
    }
}
