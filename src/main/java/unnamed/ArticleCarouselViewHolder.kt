package unnamed

import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.feed.R

/**
 * The feed's article carousel (FeedItem.ArticleCarousel): its articles in a row (ArticleAdapter), each opening
 * through articleClick, under a header, shown when the item says so, whose link opens all articles.
 */
class ArticleCarouselViewHolder(
    context: Context,
    private val binding: FeedArticleCarouselBinding,
    articleClick: ((FeedItem.ArticleCarousel.Article) -> Unit)?,
    allArticlesClick: (() -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    private val articleAdapter = ArticleAdapter(articleClick)

    init {
        binding.titleView.text = context.getString(R.string.feed_articles_title)
        binding.allArticlesView.text = context.getString(R.string.feed_all_articles)
        binding.allArticlesView.setDebouncedClickListener { allArticlesClick?.invoke() }
        binding.recyclerArticlesView.adapter = articleAdapter
        binding.subtitleCardView.isVisible = false
        binding.singleArticleCard.isVisible = false
    }

    fun bind(item: FeedItem.ArticleCarousel) {
        binding.headerView.isVisible = item.headerVisible
        articleAdapter.setArticles(item.articles)
    }
}
