/*
 * Defines the adapter delegate that renders text entries of the developer menu list.
 */
package unnamed

import android.view.LayoutInflater

/**
 * Claims only TextItem entries and inflates the subtitle layout unattached to its parent.
 */
internal fun createListDelegate(): AdapterDelegate<List<DevMenuItem>> = BindingAdapterDelegate<DevMenuSubtitleItemBinding, DevMenuItem.TextItem>(
    inflate = { layoutInflater, parent -> DevMenuSubtitleItemBinding.inflate(layoutInflater, parent, false) },
    isForViewType = { item, _, _ -> item is DevMenuItem.TextItem },
    onBindViewHolder = { bind { binding.subtitle.text = item.text } },
    layoutInflater = { LayoutInflater.from(it.context) }
)
