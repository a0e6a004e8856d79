/*
 * Fills one list row with the name, role, an inactive marker and two dates. The name falls back to
 * the secondary name, then to an empty string. Each date is reformatted and placed into a
 * localized text template.
 */
package unnamed

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import org.nordatra.family.parent.impl.R

class ItemViewHolder(
    private val binding: ItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Reads yyyy-MM-dd text and writes day, full month name and year in the default locale. A
     * parse failure or a null result gives an empty string instead of throwing.
     */
    private fun formatDateText(dateString: String): String {
        return try {
            val input = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val output = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
            val date = input.parse(dateString)
            date?.let { output.format(date) } ?: ""
        } catch (ex: Exception) {
            ""
        }
    }

    fun bind(parent: ItemModel) {
        val name = parent.name
            ?: parent.secondaryName
            ?: ""

        val suffix = parent.role.toString()
        binding.tvName.text = name
        binding.inactiveView.isVisible = !parent.isActive
        binding.tvRole.text = suffix
        binding.tvConnectionDate.text = String.format(
            itemView.context.ktxGetString(R.string.parent_list_connection_text),
            formatDateText(parent.connectionDate)
        )
        val lastTime = parent.lastTime
        // The last-time row is hidden when there is no value, so its text is set only when the row
        // is shown.
        binding.lastTimeTextView.isVisible = lastTime != null
        lastTime?.let {
            binding.lastTimeTextView.text = String.format(
                itemView.context.ktxGetString(R.string.parent_list_last_time_text),
                formatDateText(it)
            )
        }
    }
}
