package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

/** The payment methods as buttons, each reporting its method's index when tapped. */
class ChooseMethodAdapter(
    private val onPaymentMethodClick: (id: Int) -> Unit,
) : RecyclerView.Adapter<ChooseMethodAdapter.Holder>() {

    private var items: List<ChooseMethodItem> = emptyList()

    class Holder(val button: MaterialButton) : RecyclerView.ViewHolder(button)

    fun submitItems(items: List<ChooseMethodItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(MaterialButton(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.button.text = item.title
        if (item.iconRes != null && item.iconRes != 0) holder.button.setIconResource(item.iconRes) else holder.button.icon = null
        holder.button.setOnClickListener { onPaymentMethodClick(item.id) }
    }
}
