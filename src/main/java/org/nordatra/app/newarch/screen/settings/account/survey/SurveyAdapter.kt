package org.nordatra.app.newarch.screen.settings.account.survey

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.databinding.SurveyItemBinding
import org.nordatra.app.newarch.model.Option

/** The survey's options as radio buttons, one checked at a time; a tap reports the option. */
class SurveyAdapter(
    private val options: List<Option>,
    private val onSelect: (Option) -> Unit
) : RecyclerView.Adapter<SurveyAdapter.Holder>() {

    private var selected = RecyclerView.NO_POSITION

    class Holder(val binding: SurveyItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(SurveyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = options[position]
        holder.binding.radioButton.text = option.title
        holder.binding.radioButton.isChecked = position == selected
        holder.binding.radioButton.setOnClickListener {
            val previous = selected
            selected = holder.bindingAdapterPosition
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(selected)
            onSelect(option)
        }
    }
}
