/*
 * Turns a RecyclerView view type into a BaseItemViewHolder2: fromViewType maps the int back to a
 * ListItem.Type2 entry, and each entry picks the holder whose create builds it under parent. The
 * when has no else branch, so each Type2 entry needs its own branch here.
 */
package unnamed

import android.view.ViewGroup

object ViewHolderFactory2 {

    fun createViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder2 {
        return when (ListItem.Type2.Companion.fromViewType(viewType)) {
            ListItem.Type2.DESCRIPTION -> TextItemViewHolder.Companion.create(parent)
            ListItem.Type2.ILLUSTRATION -> IllustrationViewHolder.Companion.create(parent)
            ListItem.Type2.TITLE -> TitleViewHolder.Companion.create(parent)
            ListItem.Type2.INPUT -> CancellationInputViewHolder.Companion.create(parent)
            ListItem.Type2.FUNCTION -> LabelViewHolder.Companion.create(parent)
            ListItem.Type2.RADIO_BUTTON -> BlockViewHolder.Companion.create(parent)
            ListItem.Type2.WARNING -> UniversalBlockViewHolder.Companion.create(parent)
        }
    }
}
