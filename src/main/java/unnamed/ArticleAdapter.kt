/*
 * Displays a list of carousel articles in a RecyclerView and forwards taps to an optional
 * callback. setArticles replaces the whole list and redraws every row, and each view holder fills
 * its row when bound. Each row shows a title, a background image with a placeholder that
 * alternates by position, and a read-time card that appears only when a formatted read time
 * exists.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R

class ArticleAdapter(
    private val onArticleClick: ((FeedItem.ArticleCarousel.Article) -> Unit)?
) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

    /**
     * Empty until setArticles is called, so the list shows no rows at first.
     */
    private var articles: List<FeedItem.ArticleCarousel.Article> = emptyList()

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(articles[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        = ArticleViewHolder(
            viewBinding = ArticleItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )


    fun setArticles(articles: List<FeedItem.ArticleCarousel.Article>) {
        this.articles = articles
        // Rebinds every row with no diffing, because the old list is replaced rather than
        // compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = articles.size

    inner class ArticleViewHolder(
        private val viewBinding: ArticleItemBinding
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: FeedItem.ArticleCarousel.Article, position: Int) {
            // Set again on each bind so the click reports the item now shown; with a null callback
            // the tap does nothing.
            viewBinding.root.setDebouncedClickListener {
                onArticleClick?.invoke(item)
            }

            // Alternates by position: rows 0 and 2 get placeholder 1, row 1 gets placeholder 2.
            val imagePlaceholder = if (position % 2 == 0) {
                R.drawable.bg_article_placeholder_1
            } else {
                R.drawable.bg_article_placeholder_2
            }

            ImageLoader2.loadImage(
                url = item.backgroundImage,
                imageView = viewBinding.background,
                placeholder = imagePlaceholder,
                error = imagePlaceholder
            )

            viewBinding.title.text = item.title

            // Hides the card when there is no read time; the text is still assigned, possibly
            // null.
            viewBinding.subtitleCard.isVisible = item.readTimeFormatted != null
            viewBinding.readTime.text = item.readTimeFormatted
        }
    }
}
