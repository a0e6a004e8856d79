package org.nordatra.app.newarch.screen.todo_parent.views.colors

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.databinding.ColorsAdapterItemBinding

/** The colours of the icon picker in a row; one is picked at a time. */
class ColorsAdapter(
    private val context: Context,
    private val listener: ColorAdapterListener
) : RecyclerView.Adapter<ColorsAdapter.ColorViewHolder>() {

    class ColorViewHolder(val binding: ColorsAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val colors = mutableListOf<ColorUI>()

    fun updateColors(colors: List<ColorUI>) {
        this.colors.clear()
        this.colors.addAll(colors)
        notifyDataSetChanged()
    }

    /** The picked colour, else the first one. */
    fun getSelectedColor(): ColorUI = colors.firstOrNull { it.selected } ?: colors.first()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder =
        ColorViewHolder(ColorsAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val item = colors[position]
        holder.binding.colorSelector.setColor(item.color)
        holder.binding.colorSelector.isSelected = item.selected
        holder.binding.colorSelector.setOnClickListener {
            colors.forEach { it.selected = it === item }
            notifyDataSetChanged()
            listener.selectedColor(item.color)
        }
    }

    override fun getItemCount(): Int = colors.size
}
