/*
 * Binds a radio-style list row and reports taps on it, by row index, to the adapter owner when
 * that owner implements Listener. create inflates the binding, bind fills the title, subtitle and
 * radio icon from a CancellationRadioItem and remembers it, and the click action set once in init
 * reads the remembered item's index.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import org.nordatra.styles.parent.R

internal class BlockViewHolder private constructor(
    private val binding: UniversalBlockItemBinding,
) : BaseItemViewHolder2(binding.root) {

    private var currentItem: CancellationRadioItem? = null

    init {
        binding.root.setClickAction {
            currentItem?.index?.let { index ->
                (owner?.get() as? Listener)?.onIndexClicked(index)
            }
        }
    }

    override fun bind(item: CancellationItem2) = with(binding) {
        // Items of any other type leave the row's contents and currentItem as they were.
        if (item !is CancellationRadioItem) return@with

        root.apply {
            setTitle(item.title)
            setText(item.subtitle)

            val radioState = when {
                item.isChosen -> IconState(R.drawable.ic_radio_on)
                else -> IconState(R.drawable.ic_radio_off)
            }
            setIconState(radioState)
        }

        currentItem = item
    }

    interface Listener : ItemsAdapterListener {
        fun onIndexClicked(index: Int)
    }

    companion object {

        fun create(parent: ViewGroup): BlockViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = UniversalBlockItemBinding.inflate(inflater, parent, false)
            return BlockViewHolder(binding)
        }
    }
}
